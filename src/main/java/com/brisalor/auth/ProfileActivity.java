/*
 * Profile screen: reads the stored session as a map and shows name, mobile and wallet balance from
 * it. The logout button clears the session through SessionManager and closes the screen. Any menu
 * item goes back.
 */
package com.brisalor.auth;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brisalor.R;
import com.brisalor.session.SessionManager;

import java.util.HashMap;

public class ProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SessionManager session = new SessionManager(this);
        // Values are looked up by SessionManager's key constants; a missing name or balance shows
        // as "null" through string concatenation.
        HashMap<String, String> user = session.getLoginSession();
        ((TextView) findViewById(R.id.tv_name)).setText(user.get(SessionManager.FIRST_NAME) + " " + user.get(SessionManager.LAST_NAME));
        ((TextView) findViewById(R.id.tv_mobile)).setText(user.get(SessionManager.KEY_MOBILE));
        ((TextView) findViewById(R.id.tv_balance)).setText(user.get(SessionManager.WALLET_BAL) + " Coins");

        // The lambda uses the same SessionManager instance that filled the fields above.
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            session.logoutUser();
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
