/*
 * Binds offers to rows that show a title, the offer_on text, a code and HTML-rendered terms.
 * Tapping the code copies it to the clipboard. The row and its submit button share one listener,
 * which tells them apart by view id. The button opens the offer's URL through ACTION_VIEW, while a
 * row tap stores the terms in Constants.DESCRIPTION and opens OfferDetailActivity with the
 * OfferDTO as the "list" extra.
 */
package com.brisalor.adapter;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.R;
import com.brisalor.activity.OfferDetailActivity;
import com.brisalor.model.OfferDTO;
import com.brisalor.utils.Constants;

import java.util.ArrayList;

// Class extends with RecyclerView Adapter
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<OfferDTO> list;

    public OffersAdapter(Context context, ArrayList<OfferDTO> offerList) {
        this.context = context;
        this.list = offerList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_offers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        OfferDTO offer = list.get(position);
        holder.tv_title.setText(offer.getTitle());
        // The description view displays the offer_on value.
        holder.tv_description.setText(offer.getOffer_on());
        holder.tv_code.setText(offer.getCode());
        // Terms are rendered as HTML; the string prefix makes a null value show as the text
        // "null".
        holder.tv_terms.setText(Html.fromHtml(""+offer.getOffer_terms()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title, tv_description, tv_code, tv_terms;
        private Button btn_submit;

        MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_description = view.findViewById(R.id.tv_description);
            tv_code = view.findViewById(R.id.tv_code);
            tv_terms = view.findViewById(R.id.tv_terms);
            btn_submit = view.findViewById(R.id.btn_submit);
            // Copies whatever text the code view currently holds, which onBindViewHolder keeps in
            // step with the bound offer, so a recycled row copies its current code.
            tv_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("code", tv_code.getText()));
                    Toast.makeText(context, "Code copied", Toast.LENGTH_SHORT).show();
                }
            });
            btn_submit.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Button clicks are matched by id; every other click that reaches this listener comes
            // from the row itself.
            if(view.getId() == R.id.btn_submit){
                try {
                    // If no installed app can handle the URL, the ActivityNotFoundException is
                    // only printed and nothing opens.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(list.get(getAdapterPosition()).getUrl())));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                // The terms travel through the static Constants.DESCRIPTION field alongside the
                // item extra.
                Constants.DESCRIPTION = list.get(getAdapterPosition()).getOffer_terms();
                context.startActivity(new Intent(context, OfferDetailActivity.class)
                        .putExtra("list", list.get(getAdapterPosition())));
            }
        }
    }
}
