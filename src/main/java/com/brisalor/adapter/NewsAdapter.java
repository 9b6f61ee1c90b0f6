/*
 * Binds news items to rows that show a title, HTML-rendered content, a formatted time and an
 * optional Picasso image. The constructor records today's date in a static field, and
 * formatTimeStamp compares against it so that items from today show only the clock time. Tapping a
 * row puts its content in Constants.DESCRIPTION and opens NewsDetailActivity with the tapped
 * NewsDTO as the "list" extra.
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
import com.brisalor.activity.NewsDetailActivity;
import com.brisalor.model.NewsDTO;
import com.brisalor.utils.Constants;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// Class extends with RecyclerView Adapter
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    public Context context;
    private ArrayList<NewsDTO> list;
    /**
     * Static, so every NewsAdapter shares it, and each new instance resets it to the current
     * yyyy-MM-dd date.
     */
    private static String today;

    public NewsAdapter(Context mContext, ArrayList<NewsDTO> list) {
        this.context = mContext;
        this.list = list;
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context stored by the constructor rather than the parent's context.
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_news, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        NewsDTO news = list.get(position);
        holder.tv_title.setText(news.getTitle());
        // Content is parsed as HTML; the empty-string prefix turns a null value into the text
        // "null".
        holder.tv_description.setText(Html.fromHtml(""+news.getContent()));
        holder.tv_date.setText(formatTimeStamp(news.getTime()));
        // The image is fetched only when its URL is non-empty.
        if (!TextUtils.isEmpty(news.getImage()))
            Picasso.get()
                    .load(news.getImage())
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
            // The content travels through the static Constants.DESCRIPTION field as well as the
            // item extra before the detail screen starts.
            Constants.DESCRIPTION = list.get(getAdapterPosition()).getContent();
            context.startActivity(new Intent(context, NewsDetailActivity.class)
                    .putExtra("list", list.get(getAdapterPosition())));
        }
    }

    private static String formatTimeStamp(String postTimeStamp) {
        String dateValue = "";
        Calendar mCal;
        mCal = Calendar.getInstance(Locale.ENGLISH);
        // The timestamp is in Unix seconds; multiplying by 1000 gives milliseconds, so "1600"
        // becomes 1600000 ms.
        long loms = (Long.parseLong(postTimeStamp) * 1000);
        mCal.setTimeInMillis(loms);
        SimpleDateFormat dateFormat = null;
        Date dateTime = null;
        try {
            dateTime = mCal.getTime();
            String date = (new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())).format(dateTime);
            // Same-day items show only a 12-hour time with an AM/PM marker; older ones add the
            // day, short month name and year.
            if (date.equals(today))
                dateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            else
                dateFormat = new SimpleDateFormat("dd LLL yyyy hh:mm a", Locale.getDefault());
            dateValue += dateFormat.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValue;
    }
}
