/*
 * Fetches the terms-and-conditions HTML from the server once in onCreate and shows it in a web
 * view, with a progress bar visible while the request runs. The screen reuses the FAQ layout, and
 * long presses on the web view are swallowed so its default long-press handling does not run.
 */
package com.brisalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.R;
import com.brisalor.utils.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsConditionsActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_faq);

        webView = findViewById(R.id.webView);
        webView.setOnLongClickListener(v -> true);
        webView.setLongClickable(false);


        getTermsReq();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void getTermsReq() {
        progressBar.setVisibility(View.VISIBLE);

        // The request posts an empty JSON body and needs no user data.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/terms", new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());

                progressBar.setVisibility(View.GONE);
                try {
                    if (response.getBoolean("status")) {

                        JSONObject jsonObject = response.getJSONObject("result");

                        // The "terms" field is HTML text rendered directly as the page.
                        webView.loadData(jsonObject.getString("terms"),"text/html","utf-8");



                    }
                    // Runs whatever the status, so the message shows on success and failure alike;
                    // a reply without "message" throws into the catch and shows nothing.
                    Toast.makeText(getBaseContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network or server error hides the progress bar and leaves the web view empty.
                progressBar.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
