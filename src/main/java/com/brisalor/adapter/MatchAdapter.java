/*
 * Lists matches, one row_match row per MatchDTO showing "team1 VS team2", the trophy and the date.
 * Tapping a row opens PredictionActivity with that row's MatchDTO as the "list" extra. The list is
 * the caller's own object, assigned rather than copied.
 */
package com.brisalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.R;
import com.brisalor.activity.PredictionActivity;
import com.brisalor.model.MatchDTO;

import java.util.ArrayList;

// Class extends with RecyclerView Adapter
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<MatchDTO> list;

    public MatchAdapter(Context context, ArrayList<MatchDTO> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_match, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MatchDTO album = list.get(position);
        // concat builds the title, e.g. "India" and "Australia" give "India VS Australia"; a null
        // team name throws here.
        holder.tv_title.setText(album.getTeam1().concat(" VS ").concat(album.getTeam2()));
        holder.tv_trophy.setText(album.getTrophy());
        holder.tv_date.setText(album.getDateTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder is an inner class, so its click handler reaches the adapter's list and context
     * directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_title, tv_trophy, tv_date;

        MyViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_trophy = view.findViewById(R.id.tv_trophy);
            tv_date = view.findViewById(R.id.tv_date);
            // The whole row view is the click target, not a single text field.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the extra matches the row as it currently
            // stands in the list.
            context.startActivity(new Intent(context, PredictionActivity.class)
                    .putExtra("list", list.get(getAdapterPosition())));
        }
    }
}
