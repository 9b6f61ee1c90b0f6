/*
 * Login screen: checks that mobile and password are filled, posts them as JSON to the login
 * endpoint, and on a true status stores the returned user in SessionManager, marks the session
 * logged in and closes. The server message is shown as a toast whether login succeeded or not. The
 * up arrow, like any menu item, goes back.
 */
package com.brisalor.auth;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.R;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.AppController;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getSimpleName();

    private EditText et_mobile, et_password;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = findViewById(R.id.progress_login);
        et_mobile = findViewById(R.id.et_mobile);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The mobile number is trimmed but the password is sent exactly as typed, spaces included.
        String mobile = et_mobile.getText().toString().trim();
        String password = et_password.getText().toString();
        // Checks stop at the first empty field, which gets an inline error; no request is sent.
        if (TextUtils.isEmpty(mobile)) {
            et_mobile.setError("Enter your mobile number");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            et_password.setError("Enter your password");
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("password", password);
            // Reached only if both values went into the JSON body without an exception.
            loginReq(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginReq(JSONObject object) {
        // The spinner stays up until the success or error callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/login", object, response -> {
            Log.e(TAG, response.toString());
            progressBar.setVisibility(View.GONE);
            try {
                // Every user field is read before setLoginSession runs, so if any key is missing
                // the JSONException skips the session write, the logged-in flag and the toast
                // alike.
                if (response.getBoolean("status")) {
                    JSONObject user = response.getJSONObject("result");
                    SessionManager session = new SessionManager(this);
                    session.setLoginSession(user.getString("user_id"), user.getString("first_name"),
                            user.getString("last_name"), user.getString("mobile"), user.getString("wallet_balance"));
                    // The logged-in flag is set only after the user values are stored.
                    session.setLoggedIn(true);
                    // finish only schedules the close, so the toast below still runs.
                    finish();
                }
                // Shown for both a true and a false status.
                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network failure hides the spinner without any message to the user.
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
