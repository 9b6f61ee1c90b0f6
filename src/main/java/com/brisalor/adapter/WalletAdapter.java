/*
 * Lists wallet history, one row_wallet row per WalletDTO. Each row is shown either as a credit,
 * with the earned amount and date, or as a debit, with the used amount and date. Which one is
 * chosen depends only on whether used_balance is empty.
 */
package com.brisalor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.R;
import com.brisalor.model.WalletDTO;

import java.util.ArrayList;

// Class extends with RecyclerView Adapter
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<WalletDTO> list;

    public WalletAdapter(Context context, ArrayList<WalletDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_wallet, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WalletDTO album = list.get(position);
        holder.tv_add_for.setText(album.getAdd_for());
        // TextUtils.isEmpty treats null and "" alike, so a row without a used balance is a credit:
        // earn "50" shows "+50 Coins" with earn_date, while used "20" shows "-20 Coins" with
        // used_date.
        if (TextUtils.isEmpty(album.getUsed_balance())) {
            holder.tv_amount.setText("+" + album.getEarn_balance() + " Coins");
            holder.tv_date.setText(album.getEarn_date());
        } else {
            holder.tv_amount.setText("-" + album.getUsed_balance() + " Coins");
            holder.tv_date.setText(album.getUsed_date());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only three views are bound; the row has no click handling.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_add_for, tv_amount, tv_date;

        MyViewHolder(View view) {
            super(view);
            tv_add_for = view.findViewById(R.id.tv_add_for);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_date = view.findViewById(R.id.tv_date);
        }
    }
}
