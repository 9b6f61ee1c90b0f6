/*
 * Drives the login and profile screens against the Harness backend. Each step checks both what the
 * screen shows and what SessionManager has stored, which ties screen input to saved login state.
 * The server's replies are swapped between clicks, so a single activity goes through a refusal and
 * then a success.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.brisalor.auth.LoginActivity;
import com.brisalor.auth.ProfileActivity;
import com.brisalor.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * A separate SessionManager on the same application context, used to read the state the
     * activities write.
     */
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        // Clears answers and the request log, so the emptiness check below reflects only this
        // test.
        Harness.start();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordThenLogsIn() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText mobile = activity.findViewById(R.id.et_mobile);
        EditText password = activity.findViewById(R.id.et_password);
        // With both fields empty, only the mobile field is marked; the password error shows only
        // once the mobile is filled.
        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(mobile.getError());
        mobile.setText("9000000001");
        activity.findViewById(R.id.btn_login).performClick();
        assertNotNull(password.getError());
        // Neither validation failure may reach the network.
        assertTrue(Harness.requests.isEmpty());

        password.setText("wrong");
        // A status-false reply keeps the user logged out, and its message is shown as a toast.
        Harness.answers.put("login", Harness.refused("Wrong mobile or password"));
        activity.findViewById(R.id.btn_login).performClick();
        // The reply is handled off the main thread, so the looper is pumped until the toast
        // appears.
        Harness.await(() -> "Wrong mobile or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session.isLoggedIn());
        // The password is sent exactly as typed.
        assertEquals("wrong", Harness.lastBody("login").getString("password"));

        // On success, fields from the result object are stored in the session as strings.
        Harness.answers.put("login", "{\"status\":true,\"message\":\"Welcome\",\"result\":{\"user_id\":\"u1\","
                + "\"first_name\":\"Asha\",\"last_name\":\"Rao\",\"mobile\":\"9000000001\",\"wallet_balance\":\"70\"}}");
        activity.findViewById(R.id.btn_login).performClick();
        // A successful login closes the screen.
        Harness.await(activity::isFinishing);
        assertTrue(session.isLoggedIn());
        assertEquals("u1", session.getLoginSession().get("user_id"));
        assertEquals("70", session.getLoginSession().get("wallet_balance"));
    }

    @Test
    public void profileShowsUserAndLogsOut() {
        // Fills the session before the activity starts, so the profile reads it in onCreate.
        session.setLoginSession("u1", "Asha", "Rao", "9000000001", "70");
        session.setLoggedIn(true);
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        // The name is the first and last name joined by a space, and the balance gets the " Coins"
        // suffix.
        assertEquals("Asha Rao", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("70 Coins", ((TextView) activity.findViewById(R.id.tv_balance)).getText().toString());

        activity.findViewById(R.id.btn_logout).performClick();
        // Logout both closes the screen and clears the logged-in flag.
        assertTrue(activity.isFinishing());
        assertFalse(session.isLoggedIn());
    }
}
