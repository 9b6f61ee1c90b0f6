/*
 * Opens the prediction screen for a match set a chosen offset from now, with the matchDetails
 * endpoint answered in setUp. The tests check the countdown, the info and expert-team texts, the
 * offline state, a launch without a match, and the push broadcast that refetches and restarts the
 * screen. Every test must set controller, because tearDown pauses it.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.brisalor.activity.PredictionActivity;
import com.brisalor.model.MatchDTO;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.Constants;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PredictionActivityTest {
    private ActivityController<PredictionActivity> controller;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // A static value, set before each test so nothing left by another test carries over.
        Constants.PREMIUM = "";
        // The stored user id is what the details request sends as user_id.
        new SessionManager(RuntimeEnvironment.getApplication()).setLoginSession("u1", "Asha", "Rao", "9000000001", "70");
        Harness.answers.put("matchDetails", Harness.ok("{\"cricket\":[{\"cr_id\":\"7\",\"match_title\":\"Final\","
                + "\"match_time\":\"2030-01-01 10:00:00\",\"team_first\":\"IND\",\"team_second\":\"AUS\","
                + "\"team_first_logo\":\"\",\"team_second_logo\":\"\",\"team_info\":\"<b>Pitch is dry</b>\","
                + "\"team_info_hindi\":\"Hindi info\",\"team_premium\":\"<p>Expert XI</p>\",\"safe_team\":\"Safe XI\"}]}"));
    }

    @After
    public void tearDown() {
        // Pauses the activity the test started; a test that never set controller would throw here.
        controller.pause();
    }

    /**
     * Formats the match time with the pattern and default locale and zone the activity is expected
     * to parse. The offset is in milliseconds and may be negative for a match already past.
     */
    private PredictionActivity start(long millisFromNow) {
        MatchDTO dto = new MatchDTO();
        dto.setId("7");
        dto.setTeam1("IND");
        dto.setTeam2("AUS");
        dto.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + millisFromNow)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PredictionActivity.class).putExtra("list", dto);
        controller = Robolectric.buildActivity(PredictionActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(PredictionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void futureMatchCountsDownAndShowsInfoAndExpertTeam() throws Exception {
        PredictionActivity activity = start(2 * 3600_000L);
        assertEquals("IND VS AUS", text(activity, R.id.tv_title));
        String first = text(activity, R.id.tv_date);
        // Some milliseconds pass before the first display, so a match two hours out already reads
        // 1h 59m and some seconds.
        assertTrue(first, first.matches("1h 59m \\d+s"));
        // Advances the looper clock by three seconds and runs the countdown ticks due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotEquals(first, text(activity, R.id.tv_date));

        // The info is shown with its HTML tags removed, so "<b>Pitch is dry</b>" reads "Pitch is
        // dry".
        Harness.await(() -> text(activity, R.id.tv_info).equals("Pitch is dry"));
        assertEquals("7", Harness.lastBody("matchDetails").getString("id"));
        assertEquals("u1", Harness.lastBody("matchDetails").getString("user_id"));
        // The switch replaces the info with the Hindi text from the same reply.
        activity.findViewById(R.id.switch_hindi).performClick();
        assertEquals("Hindi info", text(activity, R.id.tv_info));

        // The team text stays empty until the second page is selected; trim drops the whitespace
        // around the rendered paragraph.
        assertEquals("", text(activity, R.id.tv_team));
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Expert XI", text(activity, R.id.tv_team).trim());
    }

    @Test
    public void pastMatchOfflineSaysDeadlineAndNoInternet() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, Utils.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        // A match a minute past shows the deadline text instead of a countdown.
        PredictionActivity activity = start(-60_000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deadline End!", text(activity, R.id.tv_date));
        assertEquals("No Internet Available!", text(activity, com.google.android.material.R.id.snackbar_text));
        // The missing network stops the details request from being sent.
        assertTrue(Harness.requests.isEmpty());
    }

    @Test
    public void withoutMatchOpensAndAsksNothing() {
        // Without a "list" extra there is no match to fetch, and the push broadcast is ignored
        // too.
        controller = Robolectric.buildActivity(PredictionActivity.class).setup();
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("pushNotification"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Harness.requests.isEmpty());
    }

    @Test
    public void pushNotificationRefetchesAndRestarts() throws Exception {
        PredictionActivity activity = start(24 * 3600_000L);
        Harness.await(() -> text(activity, R.id.tv_info).equals("Pitch is dry"));

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("pushNotification"));
        Harness.await(activity::isFinishing);
        // One request from the first load and one from the refetch the push triggered.
        assertEquals(2, Harness.requests.size());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries the refetched match, whose trophy comes from match_title.
        assertEquals("Final", ((MatchDTO) restart.getParcelableExtra("list")).getTrophy());
    }
}
