/*
 * Detail screen showing a title and an HTML body. The title comes from getListTitle, which
 * subclasses override to read their own Parcelable from the "list" extra, while the body is always
 * Constants.DESCRIPTION, set by the screen that opened this one. Any menu item, the up arrow
 * included, goes back.
 */
package com.brisalor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brisalor.R;
import com.brisalor.model.NewsDTO;
import com.brisalor.utils.Constants;

public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTitle = findViewById(R.id.tv_title);
        WebView webView = findViewById(R.id.webView);
        // Consuming long presses and disabling them keeps the web view from starting text
        // selection on the shown HTML.
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);

        // Without extras the title and body stay empty; with them, getListTitle expects the "list"
        // extra to be present.
        if (getIntent().getExtras() != null) {
            tvTitle.setText(getListTitle());
            // Concatenating with an empty string gives a non-null String even if DESCRIPTION was
            // set to null.
            webView.loadDataWithBaseURL(null, "" + Constants.DESCRIPTION, "text/html", "UTF-8", null);
        }
    }

    protected String getListTitle() {
        NewsDTO dto = getIntent().getParcelableExtra("list");
        return dto.getTitle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
