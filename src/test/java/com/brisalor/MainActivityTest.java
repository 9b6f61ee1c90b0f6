package com.brisalor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalor.activity.PredictionActivity;
import com.brisalor.model.MatchDTO;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.answers.put("matchList", "{\"status\":true,\"message\":\"ok\",\"result\":[{\"cr_id\":\"7\","
                + "\"match_title\":\"Final\",\"match_time\":\"2030-01-01 10:00:00\",\"team_first\":\"IND\","
                + "\"team_second\":\"AUS\",\"team_first_logo\":\"\",\"team_second_logo\":\"\"}]}");
    }

    @Test
    public void launcherShowsHomeTabsAndMatches() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Matches", tabs.getTabAt(0).getText());
        assertEquals("Offers", tabs.getTabAt(3).getText());

        RecyclerView recycler = activity.findViewById(R.id.recycler_home);
        Backend.await(() -> recycler.getChildCount() == 1);
        TextView title = recycler.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("IND VS AUS", title.getText().toString());

        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", ((MatchDTO) next.getParcelableExtra("list")).getId());
    }
}
