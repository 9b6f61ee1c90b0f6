/*
 * Shows match info as HTML in English or Hindi. passData both remembers the text and displays it
 * when the view exists, and onCreateView replays the remembered text. The Hindi switch calls
 * passData with Constants.HINDI or Constants.ENGLISH as it changes.
 */
package com.brisalor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisalor.R;
import com.brisalor.interfaces.Communicator;
import com.brisalor.utils.Constants;

/**
 * Team info of the match, in English or, with the switch on, in Hindi. Text handed to passData
 * before the view exists is shown once it does.
 */
public class InfoFragment extends Fragment implements Communicator {

    private TextView tvInfo;
    /**
     * Latest text handed in, kept so a later or rebuilt view can show it.
     */
    private String data;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        tvInfo = view.findViewById(R.id.tv_info);
        CompoundButton switchHindi = view.findViewById(R.id.switch_hindi);
        // The listener fires only on changes, not when it is registered, so the switch's starting
        // state shows nothing by itself.
        switchHindi.setOnCheckedChangeListener((button, isChecked) ->
                passData(isChecked ? Constants.HINDI : Constants.ENGLISH));
        // Replays text that arrived while there was no view.
        if (data != null)
            passData(data);
        return view;
    }

    @Override
    public void passData(String data) {
        // Stored before the view check so a call made before onCreateView is not lost.
        this.data = data;
        if (tvInfo != null)
            tvInfo.setText(Html.fromHtml("" + data));
    }
}
