/*
 * Shows the expert team text from Constants.PREMIUM as HTML. onCreateView shows it once the view
 * exists, and setUserVisibleHint shows it again whenever the fragment becomes visible, so a value
 * written after creation is picked up. showTeam does nothing while the view is absent.
 */
package com.brisalor.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brisalor.R;
import com.brisalor.utils.Constants;

/**
 * The expert team of the match, read from Constants.PREMIUM each time the tab is shown.
 */
public class ExpertTeamFragment extends Fragment {

    private TextView tvTeam;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_team, container, false);
        tvTeam = view.findViewById(R.id.tv_team);
        showTeam();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible re-reads PREMIUM, which may have changed since the view was built.
        if (isVisibleToUser)
            showTeam();
    }

    private void showTeam() {
        // The null check makes a visibility call that arrives before onCreateView a no-op;
        // onCreateView then shows the text itself.
        if (tvTeam != null)
            tvTeam.setText(Html.fromHtml("" + Constants.PREMIUM));
    }
}
