/*
 * Robolectric tests drive the wallet screen against canned Harness answers: setUp starts Harness,
 * queues a three-entry history response and logs in user u1 with a stored balance of 5. Each test
 * builds WalletActivity, waits for the history load where needed, then checks the shown totals,
 * the saved session balance, the request body and which activity each button starts.
 * Harness.answers is keyed by call name, so a test overrides the setUp answer by putting its own
 * before it builds the activity.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.activity.SelectPlanActivity;
import com.brisalor.activity.WalletActivity;
import com.brisalor.activity.WalletHistoryActivity;
import com.brisalor.auth.LoginActivity;
import com.brisalor.auth.ProfileActivity;
import com.brisalor.session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    /**
     * Kept so tests can read back or change the login state the activity sees.
     */
    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // Two earned entries (50 and 20) and one used entry (30); each entry sets only one of
        // earn_balance and used_balance and leaves the other null.
        Harness.answers.put("getWalletHistory", Harness.ok("["
                + "{\"wallet_id\":\"1\",\"user_id\":\"u1\",\"earn_balance\":50,\"used_balance\":null,\"add_for\":\"BONUS\",\"earn_date\":\"2026-01-01\",\"used_date\":null},"
                + "{\"wallet_id\":\"2\",\"user_id\":\"u1\",\"earn_balance\":20,\"used_balance\":null,\"add_for\":\"REF\",\"earn_date\":\"2026-01-02\",\"used_date\":null},"
                + "{\"wallet_id\":\"3\",\"user_id\":\"u1\",\"earn_balance\":null,\"used_balance\":30,\"add_for\":\"PLAN\",\"earn_date\":null,\"used_date\":\"2026-01-03\"}]"));
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // The last argument is the stored balance of 5 that the refused-history test expects to
        // stay on screen.
        session.setLoginSession("u1", "Asha", "Rao", "9000000001", "5");
    }

    private static String text(WalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walletTotalsHistoryAndSavesBalance() throws Exception {
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        // The total is earned minus used, 50 + 20 - 30 = 40; waiting on it first means the
        // response has been applied before the other fields are read.
        Harness.await(() -> text(activity, R.id.tv_total).equals("40 Coins"));
        assertEquals("Balance\n40 Coins", text(activity, R.id.tv_balance));
        assertEquals("50 Coins", text(activity, R.id.tv_bonus));
        assertEquals("20 Coins", text(activity, R.id.tv_referral));
        // The computed 40 replaces the stored 5 in the session.
        assertEquals("40", session.getLoginSession().get("wallet_balance"));
        assertEquals("u1", Harness.lastBody("getWalletHistory").getString("user_id"));

        activity.findViewById(R.id.btn_history).performClick();
        WalletHistoryActivity history = Harness.follow(activity, WalletHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_history);
        Harness.await(() -> rows.getChildCount() == 3);
        // Rows keep response order: the third row is the used 30, shown with a minus, and the
        // second is the earned 20, shown with a plus.
        assertEquals("-30 Coins", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("+20 Coins", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        // The history request is expected not to be recorded in Harness.cleartext.
        assertFalse(Harness.cleartext.contains("getWalletHistory"));
    }

    @Test
    public void walletButtonsOpenLoginOrProfileAndPlans() {
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        activity.findViewById(R.id.btn_profile).performClick();
        // While the session is not marked logged in the profile button leads to login; after
        // setLoggedIn(true) the same click leads to the profile.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        session.setLoggedIn(true);
        activity.findViewById(R.id.btn_profile).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_purchase).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work from the dialog's positive button so the plan screen
        // start is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent plans = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPlanActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("wallet", plans.getStringExtra("screen"));
    }

    @Test
    public void refusedHistoryShowsMessage() throws Exception {
        // Put before setupActivity so the first load already gets the refusal.
        Harness.answers.put("getWalletHistory", Harness.refused("Unknown user"));
        WalletActivity activity = Robolectric.setupActivity(WalletActivity.class);
        Harness.await(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the screen keeps the stored balance of 5 and only shows the message as a
        // toast.
        assertEquals("Balance\n5 Coins", text(activity, R.id.tv_balance));
        assertEquals("5 Coins", text(activity, R.id.tv_total));
    }
}
