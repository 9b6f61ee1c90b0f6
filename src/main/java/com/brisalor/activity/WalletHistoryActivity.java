/*
 * Lists every wallet entry for the logged-in user. onCreate wires an empty list into a
 * WalletAdapter on a vertical RecyclerView, then posts the user_id to the wallet history endpoint.
 * On a reply whose status is true, each entry becomes a WalletDTO appended to that same list, and
 * the adapter is told to redraw once after the loop.
 */
package com.brisalor.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.R;
import com.brisalor.adapter.WalletAdapter;
import com.brisalor.model.WalletDTO;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletHistoryActivity extends AppCompatActivity {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Shared by reference with the adapter and only appended to, so the adapter must be notified
     * after every change.
     */
    private ArrayList<WalletDTO> list;
    private WalletAdapter adapter;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_history);
        RecyclerView recyclerView = findViewById(R.id.recycler_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        list = new ArrayList<>();
        // The adapter keeps this list instance, so entries added later appear after a notify,
        // without creating a new adapter.
        adapter = new WalletAdapter(getBaseContext(), list);
        recyclerView.setAdapter(adapter);

        SessionManager session = new SessionManager(WalletHistoryActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body carries only the user_id from the session; the request is sent only
            // if this put succeeds.
            jsonObject.put("user_id", session.getLoginSession().get("user_id"));
            getWalletHistoryReq(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, simply goes back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void getWalletHistoryReq(JSONObject jsonObject_params) {
        // The spinner shows while the POST is in flight and is hidden by either callback.
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://wallet-api.example/dream11/dream_api/dream_api/getWalletHistory", jsonObject_params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        progressBar.setVisibility(View.GONE);
                        try {
                            // On a false status nothing is added and the server's message is shown
                            // as a toast.
                            if (response.getBoolean("status")) {
                                JSONArray resultArray = response.getJSONArray("result");
                                for (int a = 0; a < resultArray.length(); a++) {
                                    JSONObject object = resultArray.getJSONObject(a);
                                    WalletDTO dto = new WalletDTO();

                                    dto.setWallet_id(object.getString("wallet_id"));
                                    dto.setUser_id(object.getString("user_id"));
                                    // earn_balance is stored exactly as returned. A JSON null
                                    // used_balance, which org.json reads as the text "null",
                                    // becomes an empty string.
                                    dto.setEarn_balance(object.getString("earn_balance"));
                                    dto.setUsed_balance(object.getString("used_balance"
                                    ).equals("null")?"":object.getString("used_balance"));
                                    dto.setAdd_for(object.getString("add_for"));
                                    dto.setEarn_date(object.getString("earn_date"));
                                    dto.setUsed_date(object.getString("used_date"));

                                    list.add(dto);
                                }
                                // A single notify after the loop redraws the whole list; an empty
                                // result leaves the list empty.
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getBaseContext(),
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped field stops the loop; entries already appended
                            // stay in the list, but the adapter is not notified of them.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only hides the spinner; the list stays empty and no message is shown.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
