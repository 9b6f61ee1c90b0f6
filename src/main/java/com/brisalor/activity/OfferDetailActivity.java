/*
 * Shows one offer passed in through the "list" extra: its title, offer_on text and code fill three
 * text views, a web view renders the HTML held in Constants.DESCRIPTION, and the submit button
 * opens the offer's URL in whatever app handles ACTION_VIEW. Every view depends on the parcelled
 * OfferDTO; when it is absent the screen stays blank and the button does nothing.
 */
package com.brisalor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brisalor.R;
import com.brisalor.model.OfferDTO;
import com.brisalor.utils.Constants;

public class OfferDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null when the extra was missing or could not be unparcelled; onCreate and onClick both check
     * it before use.
     */
    private OfferDTO dto;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        try {
            if (getIntent().getExtras() != null) {
                dto = getIntent().getParcelableExtra("list");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDescription = findViewById(R.id.tv_description);
        TextView tvCode = findViewById(R.id.tv_code);

        WebView webView = findViewById(R.id.webView);
        // Consuming long presses and turning them off means the WebView's own long-press handling,
        // such as text selection, does not run.
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);


        findViewById(R.id.btn_submit).setOnClickListener(this);

        if (dto != null) {
            tvTitle.setText(dto.getTitle());
            tvDescription.setText(dto.getOffer_on());
            tvCode.setText(dto.getCode());

            webView.loadDataWithBaseURL(null, "" + Constants.DESCRIPTION, "text/html", "UTF-8", null);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        try {
            if (dto != null)
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dto.getUrl())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
