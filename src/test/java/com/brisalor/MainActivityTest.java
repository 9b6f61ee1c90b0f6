/*
 * Starts MainActivity against canned answers for its four list endpoints, then checks each tab's
 * rows and where tapping them leads. The timestamps are computed once per class, so one row falls
 * on today and another a year back, which exercises both date formats. Opened screens are either
 * just inspected through their intent, or started with Harness.follow and checked themselves.
 */
package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.activity.FantasyNewsDetailActivity;
import com.brisalor.activity.NewsDetailActivity;
import com.brisalor.activity.OfferDetailActivity;
import com.brisalor.activity.PredictionActivity;
import com.brisalor.activity.TermsConditionsActivity;
import com.brisalor.activity.WalletActivity;
import com.brisalor.model.MatchDTO;
import com.google.android.material.tabs.TabLayout;

import java.time.ZonedDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Epoch seconds, the unit the app's time fields carry.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private static final long A_YEAR_AGO = ZonedDateTime.now().minusYears(1).toEpochSecond();

    private MainActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        Harness.start();
        // The match time is far in the future, so the match stays listed as upcoming.
        Harness.answers.put("matchList", Harness.ok("[{\"cr_id\":\"7\",\"match_title\":\"Final\","
                + "\"match_time\":\"2030-01-01 10:00:00\",\"team_first\":\"IND\",\"team_second\":\"AUS\","
                + "\"team_first_logo\":\"\",\"team_second_logo\":\"\"}]"));
        Harness.answers.put("newsList", Harness.ok("[{\"title\":\"Toss\",\"content\":\"<p>Won</p>\",\"time\":\"" + NOW
                + "\",\"image\":\"\"},{\"title\":\"Squad\",\"content\":\"<p>Named</p>\",\"time\":\"" + A_YEAR_AGO + "\",\"image\":\"\"}]"));
        Harness.answers.put("winnerList", Harness.ok("[{\"title\":\"Ravi\",\"description\":\"<p>Top</p>\",\"winners_logo\":\"\","
                + "\"iscreated\":\"" + NOW + "\"},{\"title\":\"Meena\",\"description\":\"<p>Second</p>\",\"winners_logo\":\"\","
                + "\"iscreated\":\"" + A_YEAR_AGO + "\"}]"));
        Harness.answers.put("offerList", Harness.ok("[{\"id\":\"1\",\"title\":\"Half off\",\"offer_on\":\"Gold plan\","
                + "\"code\":\"GOLD50\",\"offer_terms\":\"<p>Once</p>\",\"url\":\"http://offers.example/gold\",\"isCreated\":\"" + NOW + "\"}]"));
        // Creating the activity sends the list requests; answers must be in place before this
        // line.
        activity = Robolectric.setupActivity(MainActivity.class);
        recycler = activity.findViewById(R.id.recycler_home);
    }

    /**
     * Selecting a tab starts its load, so this waits until at least position + 1 rows are
     * attached. A position beyond the answered rows times out.
     */
    private View row(int tab, int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
        Harness.await(() -> recycler.getChildCount() > position);
        return recycler.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherShowsHomeTabsAndMatches() throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Matches", tabs.getTabAt(0).getText());
        assertEquals("Offers", tabs.getTabAt(3).getText());

        View match = row(0, 0);
        // The title is built from the two team names joined by " VS ".
        assertEquals("IND VS AUS", text(match, R.id.tv_title));
        match.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), next.getComponent().getClassName());
        // The match travels as a parcelable extra named "list", with its id taken from cr_id.
        assertEquals("7", ((MatchDTO) next.getParcelableExtra("list")).getId());
    }

    @Test
    public void menuOpensWalletAndTermsWithTheirHtml() throws Exception {
        // The toast shows the server's message, and the terms HTML goes straight into the WebView
        // through loadData.
        Harness.answers.put("terms", "{\"status\":true,\"message\":\"Terms loaded\",\"result\":{\"terms\":\"<h1>Rules</h1>\"}}");
        shadowOf(activity).clickMenuItem(R.id.action_wallet);
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_terms);
        TermsConditionsActivity terms = Harness.follow(activity, TermsConditionsActivity.class);
        Harness.await(() -> "Terms loaded".equals(ShadowToast.getTextOfLatestToast()));
        WebView webView = terms.findViewById(R.id.webView);
        assertEquals("<h1>Rules</h1>", shadowOf(webView).getLastLoadData().data);
    }

    /**
     * The tab's row 0 is dated today and row 1 a year ago. Today's row shows only "hh:mm" and the
     * marker, such as "09:15 AM" for news. Older rows add the day, month name and year in front,
     * such as "03 March 2024 09:15".
     */
    private void datedRowsOpenDetail(int tab, String marker, Class<? extends NewsDetailActivity> type, String title, String html) throws Exception {
        assertTrue(text(row(tab, 0), R.id.tv_date).matches("\\d\\d:\\d\\d" + marker));
        assertTrue(text(row(tab, 1), R.id.tv_date).matches("\\d\\d \\w+ \\d{4} \\d\\d:\\d\\d" + marker));

        row(tab, 1).performClick();
        NewsDetailActivity detail = Harness.follow(activity, type);
        assertEquals(title, text(detail.getWindow().getDecorView(), R.id.tv_title));
        WebView webView = detail.findViewById(R.id.webView);
        // Detail pages load their HTML with loadDataWithBaseURL, unlike the terms page.
        assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void newsRowsShowTimeTodayAndDateOtherwiseAndOpenDetail() throws Exception {
        // News times carry an AM or PM marker.
        datedRowsOpenDetail(1, " [AP]M", NewsDetailActivity.class, "Squad", "<p>Named</p>");
    }

    @Test
    public void winnerRowsShowTimeTodayAndDateOtherwiseAndOpenDetail() throws Exception {
        // Winner times carry no marker, and tapping a winner row opens the fantasy variant of the
        // news detail.
        datedRowsOpenDetail(2, "", FantasyNewsDetailActivity.class, "Meena", "<p>Second</p>");
    }

    @Test
    public void offerCodeIsCopiedAndButtonsOpenTheUrl() throws Exception {
        View offer = row(3, 0);
        // Tapping the code copies it to the clipboard and confirms with a toast.
        offer.findViewById(R.id.tv_code).performClick();
        assertEquals("Code copied", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("GOLD50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The row's button opens the offer URL through a plain ACTION_VIEW intent, which is not
        // followed.
        offer.findViewById(R.id.btn_submit).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://offers.example/gold", view.getDataString());

        offer.performClick();
        // Tapping elsewhere on the row opens the offer detail, which shows the same code and URL
        // button.
        OfferDetailActivity detail = Harness.follow(activity, OfferDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        assertEquals("Half off", text(root, R.id.tv_title));
        assertEquals("GOLD50", text(root, R.id.tv_code));
        WebView webView = detail.findViewById(R.id.webView);
        assertEquals("<p>Once</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        detail.findViewById(R.id.btn_submit).performClick();
        assertEquals("http://offers.example/gold", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
