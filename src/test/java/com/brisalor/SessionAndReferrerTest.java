/*
 * Checks that SessionManager's values outlive the instance that wrote them and return to their
 * defaults on logout. It also checks that the install-referrer receiver stores the referrer it
 * gets and announces each broadcast locally. Both tests go through the application context, with
 * no activity involved.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brisalor.receiver.ReferrerReceiver;
import com.brisalor.session.SessionManager;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SessionAndReferrerTest {

    @Test
    public void sessionDefaultsReadBackAndLogout() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        HashMap<String, String> user = session.getLoginSession();
        // Before anything is stored, the user id is empty and both amounts read "0".
        assertEquals("", user.get("user_id"));
        assertEquals("0", user.get("wallet_balance"));
        assertEquals("0", user.get("referral_amount"));

        session.setLoginSession("u1", "Asha", "Rao", "9000000001", "70");
        session.setReferralAmount("20");
        session.setLoggedIn(true);
        // A fresh instance reads the same values, so they are kept in storage and not in the
        // instance.
        user = new SessionManager(RuntimeEnvironment.getApplication()).getLoginSession();
        assertEquals("u1 Asha Rao 9000000001 70 20", String.join(" ", user.get("user_id"), user.get("first_name"),
                user.get("last_name"), user.get("mobile"), user.get("wallet_balance"), user.get("referral_amount")));

        session.setReferralBy("friend42");
        // Logout also clears the referrer and returns every value to its default.
        session.logoutUser();
        user = session.getLoginSession();
        assertEquals(" 0 0", String.join(" ", user.get("user_id"), user.get("wallet_balance"), user.get("referral_amount")));
        assertEquals("", session.getReferralBy());
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void installReferrerIsStoredAndAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger updates = new AtomicInteger();
        // Counts the local update announcements the receiver sends after each referrer broadcast.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter(ReferrerReceiver.ACTION_UPDATE_DATA));

        // A system broadcast carrying the referrer extra; the receiver stores the value in the
        // session.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "friend42"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friend42", new SessionManager(app).getReferralBy());
        assertEquals(1, updates.get());

        // Without the extra, the stored referrer stays as it was, but the update is still
        // announced.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friend42", new SessionManager(app).getReferralBy());
        assertEquals(2, updates.get());
    }
}
