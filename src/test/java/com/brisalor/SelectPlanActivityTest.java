/*
 * Subscribes to a plan through the plan list screen with a stored wallet balance of 100. It checks
 * the refusals for no selection and for too little money, then a server refusal, and finally a
 * success that returns to MainActivity. Selection goes through simulated touches, and each
 * subscription is confirmed in a dialog.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.activity.SelectPlanActivity;
import com.brisalor.session.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp")
public class SelectPlanActivityTest {

    /**
     * Sends a down and an up 50 ms apart at the row's centre through the RecyclerView's own touch
     * dispatch, the way a finger tap reaches it.
     */
    private static void tap(RecyclerView recycler, int position) {
        View child = recycler.getChildAt(position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The dialog appears only once a plan the wallet can pay for is selected; otherwise there is
     * no such dialog to click.
     */
    private static void confirm(SelectPlanActivity activity) {
        activity.findViewById(R.id.btn_next).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void planRulesAndSubscription() throws Exception {
        Harness.start();
        new SessionManager(RuntimeEnvironment.getApplication()).setLoginSession("u1", "Asha", "Rao", "9000000001", "100");
        Harness.answers.put("planList", Harness.ok("["
                + "{\"plan_id\":\"p1\",\"plan_name\":\"Gold\",\"plan_description\":\"All matches\",\"no_of_day\":\"30\",\"plan_price\":\"150\",\"offer\":\"\",\"offer_description\":\"\"},"
                + "{\"plan_id\":\"p2\",\"plan_name\":\"Silver\",\"plan_description\":\"Big matches\",\"no_of_day\":\"7\",\"plan_price\":\"80\",\"offer\":\"\",\"offer_description\":\"\"}]"));
        SelectPlanActivity activity = Robolectric.setupActivity(SelectPlanActivity.class);
        RecyclerView plans = activity.findViewById(R.id.recycler_photo_detail);
        Harness.await(() -> plans.getChildCount() == 2);
        // The plan list request sends the user id under tr_id.
        assertEquals("u1", Harness.lastBody("planList").getString("tr_id"));

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("select a plan", ShadowToast.getTextOfLatestToast());

        // Gold costs 150, above the balance of 100, so it is refused before any dialog.
        tap(plans, 0);
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("You don't have sufficient funds in your wallet.", ShadowToast.getTextOfLatestToast());

        // Silver costs 80, within the balance, so the next click opens the confirmation.
        tap(plans, 1);
        Harness.answers.put("subscribePlan", Harness.refused("Plan not available"));
        confirm(activity);
        Harness.await(() -> "Plan not available".equals(ShadowToast.getTextOfLatestToast()));

        // A success with a null result is still taken as subscribed.
        Harness.answers.put("subscribePlan", Harness.ok("null"));
        confirm(activity);
        Harness.await(() -> "Thank you for choosing this plan.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JSONObject body = Harness.lastBody("subscribePlan");
        // The request carries the user, the selected plan and its price, read from the Silver row.
        assertEquals("u1 p2 80", body.getString("user_id") + " " + body.getString("plan_id") + " " + body.getString("plan_price"));
    }
}
