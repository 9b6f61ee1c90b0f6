/*
 * Shows the user's coin wallet. onCreate first fills the balance fields from the cached login
 * session. It then posts the user_id to the wallet history endpoint and, when the reply's status
 * is true, recomputes the balance, bonus and referral figures from the returned entries. The
 * recomputed balance is written back into the session. The three buttons open the history list,
 * the profile or login screen depending on session state, and a confirmation dialog that leads to
 * plan selection.
 */
package com.brisalor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.R;
import com.brisalor.auth.LoginActivity;
import com.brisalor.auth.ProfileActivity;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.AppController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag built from the class's simple name, used when logging the raw server reply.
     */
    private final String TAG = this.getClass().getSimpleName();

    private SessionManager session;
    /**
     * tv_balance and tv_total always show the same net figure; tv_balance adds a "Balance" heading
     * line above it.
     */
    private TextView tv_balance, tv_bonus, tv_referral, tv_total;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_wallet);
        tv_balance = findViewById(R.id.tv_balance);
        tv_bonus = findViewById(R.id.tv_bonus);
        tv_referral = findViewById(R.id.tv_referral);
        tv_total = findViewById(R.id.tv_total);
        findViewById(R.id.btn_history).setOnClickListener(this);
        findViewById(R.id.btn_profile).setOnClickListener(this);
        findViewById(R.id.btn_purchase).setOnClickListener(this);

        session = new SessionManager(WalletActivity.this);
        // The cached balance is shown at once so the screen has a value while the request runs; a
        // successful reply later overwrites both fields.
        tv_balance.setText("Balance\n"+session.getLoginSession().get("wallet_balance").concat(" Coins"));
        tv_total.setText(session.getLoginSession().get("wallet_balance").concat(" Coins"));

        // The request body is a single user_id field; getWalletHistoryReq runs only if building it
        // succeeds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", session.getLoginSession().get("user_id"));
            getWalletHistoryReq(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any menu item, including the Up arrow enabled in onCreate, acts as a Back press.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_history:
                startActivity(new Intent(getApplicationContext(), WalletHistoryActivity.class));
                break;
            case R.id.btn_profile:
                // Profile needs a logged-in session; otherwise the user is sent to login instead.
                if (session.isLoggedIn())
                    startActivity(new Intent(getApplicationContext(), ProfileActivity.class));
                else
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                break;
            case R.id.btn_purchase:
                showAlert();
                break;
        }
    }

    private void showAlert() {
        //Show Alert Dialog here
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Use Coins");
        builder.setMessage("You can use these coins to purchase a plan");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts plan selection with the extra "screen" set to "wallet", marking where the
                // launch came from.
                startActivity(new Intent(getApplicationContext(), SelectPlanActivity.class)
                        .putExtra("screen", "wallet"));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Tapping outside does not close the dialog, so it ends through one of its two buttons or
        // the Back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Posts the parameters with Volley through the shared AppController queue. The listeners run
     * after the reply arrives, and both the success and error paths hide the spinner.
     */
    private void getWalletHistoryReq(JSONObject jsonObject_params) {
        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "https://wallet-api.example/dream11/dream_api/dream_api/getWalletHistory", jsonObject_params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                        progressBar.setVisibility(View.GONE);
                        try {
                            // A false status skips every field update and shows the server's
                            // message as a toast instead.
                            if (response.getBoolean("status")) {
                                JSONArray resultArray = response.getJSONArray("result");
                                int totalEarnings = 0, totalUsed = 0, referralEarnings = 0;
                                for (int a = 0; a < resultArray.length(); a++) {
                                    JSONObject object = resultArray.getJSONObject(a);

                                    String wallet_id = object.getString("wallet_id");
                                    String user_id = object.getString("user_id");
                                    // org.json returns the text "null" for a JSON null, so such
                                    // entries count as 0 instead of making getInt fail.
                                    int earn_balance = object.getString("earn_balance").equals("null") ? 0 : object.getInt("earn_balance");
                                    int used_balance = object.getString("used_balance").equals("null") ? 0 : object.getInt("used_balance");
                                    String add_for = object.getString("add_for");
                                    String earn_date = object.getString("earn_date");
                                    String used_date = object.getString("used_date");
                                    // Worked example: entries earning 100 (REF) and 50, with 30
                                    // used, give a net of 150 − 30 = 120 coins and referral
                                    // earnings of 100.
                                    totalEarnings += earn_balance;
                                    totalUsed += used_balance;
                                    // Only entries whose add_for is exactly "REF" add to the
                                    // referral total, and their earnings still count toward
                                    // totalEarnings as well.
                                    if(add_for.equals("REF"))
                                        referralEarnings += earn_balance;
                                }

                                tv_balance.setText("Balance\n"+(totalEarnings - totalUsed)+" Coins");
                                // Bonus is the earn_balance of the first entry only, or 0 for an
                                // empty list; optInt yields 0 when that field is absent or not
                                // numeric.
                                tv_bonus.setText((resultArray.length() == 0 ? 0 : resultArray.getJSONObject(0).optInt("earn_balance"))+" Coins");
                                tv_referral.setText(referralEarnings+" Coins");
                                tv_total.setText((totalEarnings - totalUsed) +" Coins");
                                // Rewrites the session, passing its current user_id, names and
                                // mobile back unchanged together with the net balance as a string.
                                session.setLoginSession(session.getLoginSession().get("user_id"),
                                        session.getLoginSession().get("first_name"),
                                        session.getLoginSession().get("last_name"),
                                        session.getLoginSession().get("mobile"),
                                        ""+(totalEarnings - totalUsed));
                            } else {
                                Toast.makeText(getBaseContext(),
                                        response.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key in the reply ends processing here, leaving
                            // the cached figures on screen.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure only the spinner is hidden; the cached figures stay
                // and no message is shown.
                error.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
