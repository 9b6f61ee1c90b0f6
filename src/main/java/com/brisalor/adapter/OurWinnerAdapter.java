/*
 * Binds winner items to rows that show a title, an HTML-rendered description, a formatted creation
 * time and an optional Picasso logo. The constructor records today's date in a static field, and
 * formatTimeStamp uses it to show only a 24-hour clock time for today's items. Tapping a row
 * stores the description in Constants.DESCRIPTION and opens FantasyNewsDetailActivity with the
 * tapped WinnerDTO as the "list" extra.
 */
package com.brisalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.R;
import com.brisalor.activity.FantasyNewsDetailActivity;
import com.brisalor.model.WinnerDTO;
import com.brisalor.utils.Constants;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Class extends with RecyclerView Adapter
public class OurWinnerAdapter extends RecyclerView.Adapter<OurWinnerAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<WinnerDTO> list;

    /**
     * Static, so all instances share it, and each new adapter resets it to the current yyyy-MM-dd
     * date.
     */
    private static String today;

    public OurWinnerAdapter(Context context, ArrayList<WinnerDTO> list) {
        this.context = context;
        this.list = list;
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_our_winners, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        WinnerDTO winner = list.get(position);
        holder.tv_title.setText(winner.getTitle());
        // The description is parsed as HTML; a null value shows as the text "null" because of the
        // string prefix.
        holder.tv_description.setText(Html.fromHtml("" + winner.getDescription()));
        // iscreated holds Unix seconds, which formatTimeStamp turns into display text.
        holder.tv_date.setText(formatTimeStamp(winner.getIscreated()));
        // The logo is loaded only when its URL is non-empty.
        if (!TextUtils.isEmpty(winner.getWinners_logo()))
            Picasso.get()
                    .load(winner.getWinners_logo())
                    .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;
        private TextView tv_title, tv_description, tv_date;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
            tv_title = view.findViewById(R.id.tv_title);
            tv_description = view.findViewById(R.id.tv_description);
            tv_date = view.findViewById(R.id.tv_date);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The description goes through the static Constants.DESCRIPTION field together with
            // the item extra before the detail screen opens.
            Constants.DESCRIPTION = list.get(getAdapterPosition()).getDescription();
            context.startActivity(new Intent(context, FantasyNewsDetailActivity.class)
                    .putExtra("list", list.get(getAdapterPosition())));
        }
    }

    private static String formatTimeStamp(String postTimeStamp) {
        String dateValue = "";
        Calendar mCal;
        mCal = Calendar.getInstance(Locale.ENGLISH);
        // Converts seconds to milliseconds, for example "60" becomes 60000 ms.
        long loms = (Long.parseLong(postTimeStamp) * 1000);
        mCal.setTimeInMillis(loms);
        SimpleDateFormat dateFormat = null;
        Date dateTime = null;
        try {
            dateTime = mCal.getTime();
            String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(dateTime);
            // kk is the 1–24 hour field, so 00:05 prints as "24:05"; same-day items show only the
            // time, and older ones are prefixed with the day, short month name and year.
            if (date.equals(today))
                dateFormat = new SimpleDateFormat("kk:mm", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat("dd LLL yyyy kk:mm", Locale.getDefault());
            // Any failure while formatting is printed, and the method then returns an empty
            // string.
            dateValue += dateFormat.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValue;
    }
}
