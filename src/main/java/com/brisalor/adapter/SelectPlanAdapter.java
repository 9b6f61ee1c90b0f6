/*
 * Lists plans, one row_plan row per PlanDTO, showing name, price, days, description and offer.
 * Rows only display data; there is no click handling. Price and days get their unit appended as
 * text.
 */
package com.brisalor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.R;
import com.brisalor.model.PlanDTO;

import java.util.ArrayList;

// Class extends with RecyclerView Adapter
public class SelectPlanAdapter extends RecyclerView.Adapter<SelectPlanAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<PlanDTO> list;

    public SelectPlanAdapter(Context context, ArrayList<PlanDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_plan, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only name, price, day, description and offer are shown; id and offer_description are
        // never read here.
        PlanDTO album = list.get(position);
        holder.tv_name.setText(album.getName());
        // String concatenation builds the label, e.g. price "99" gives "99 Coins" and day "30"
        // gives "30 Days"; a null value shows as "null Coins".
        holder.tv_price.setText(album.getPrice() + " Coins");
        holder.tv_days.setText(album.getDay() + " Days");
        holder.tv_description.setText(album.getDescription());
        holder.tv_offer.setText(album.getOffer());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the five text views found once per inflated row, so binding does no further lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_price, tv_days, tv_description, tv_offer;

        MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_days = view.findViewById(R.id.tv_days);
            tv_description = view.findViewById(R.id.tv_description);
            tv_offer = view.findViewById(R.id.tv_offer);
        }
    }
}
