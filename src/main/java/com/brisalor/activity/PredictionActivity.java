/*
 * Shows a countdown and two tabs (information and expert team) for the MatchDTO passed in the
 * "list" extra, and refreshes that match from the server. onCreate builds the pager and a
 * broadcast receiver. onPostCreate creates the progress dialog, starts the countdown and fires the
 * first request, so getMatchDetailsReq needs that dialog to exist first. Each reply stores team
 * texts in Constants. It then either hands the English text to the info tab through Communicator
 * or, after a "pushNotification" broadcast, restarts the screen with the new match. The receiver
 * is live only between onResume and onPause.
 */
package com.brisalor.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.R;
import com.brisalor.databinding.ActivityPredictionBinding;
import com.brisalor.fragment.ExpertTeamFragment;
import com.brisalor.fragment.InfoFragment;
import com.brisalor.interfaces.Communicator;
import com.brisalor.model.MatchDTO;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.AppController;
import com.brisalor.utils.Constants;
import com.brisalor.utils.SnackBar;
import com.brisalor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PredictionActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Comes from the intent and is replaced by the last match parsed from each server reply; when
     * null, pull-to-refresh is disabled and neither the countdown nor the first request starts.
     */
    private MatchDTO dto = null;
    private ActivityPredictionBinding mBinding;
    private ProgressDialog dialog;
    private BroadcastReceiver receiver;
    /**
     * Set only by a push broadcast, so the reply to that broadcast's request restarts the activity
     * instead of updating the info tab in place.
     */
    private boolean restartRequired = false;
    /**
     * Points at the InfoFragment created in setupViewPager; it receives the English team info
     * after each ordinary refresh.
     */
    private Communicator communicator;
    private SessionManager session;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_prediction);

        setSupportActionBar(findViewById(R.id.toolbar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null) {
            this.dto = getIntent().getParcelableExtra("list");
        }
        session = new SessionManager(this);

        mBinding.swipeRefreshLayout.setOnRefreshListener(this);
        // Without a match there is no id to send, so pull-to-refresh is turned off.
        mBinding.swipeRefreshLayout.setEnabled(dto != null);

        setupViewPager(mBinding.container);
        mBinding.tabs.setupWithViewPager(mBinding.container);

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Ignored until a match is loaded; any other action is skipped as well.
                if (dto != null && intent.getAction().equals("pushNotification")) {
                    restartRequired = true;
                    if (Utils.isNetworkAvailable(PredictionActivity.this))
                        getMatchDetailsReq();
                    else
                        SnackBar.showSnack(mBinding.tvTitle, "No Internet Available!",false);
                }
            }
        };
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Created here rather than in onCreate, but before the first getMatchDetailsReq below,
        // which shows it.
        dialog = new ProgressDialog(this);
        dialog.setTitle("Please wait");
        dialog.setMessage("Updating data");

        if (dto != null) {
            mBinding.tvTitle.setText(dto.getTeam1().concat(" VS ").concat(dto.getTeam2()));
            long matchMillis = getTimeStamp(dto.getDateTime());
            long currentMillis = new Date().getTime();

            // Milliseconds left until match time. It is negative once the match has started, or
            // when getTimeStamp failed and returned 0; in that case the timer finishes at once and
            // shows the deadline text.
            long future = matchMillis - currentMillis;

            // Ticks twice a second; each tick rewrites the remaining time, and onFinish replaces
            // it with the deadline message in red.
            timer = new CountDownTimer(future, 500) {

                @Override
                public void onTick(long futureMillis) {
                    // Splits the remaining millis into whole units. For example, 90061000 ms gives
                    // 90061 s, 1501 min, 25 h and 1 day, shown as "1day 1h 1m". Under a day,
                    // 3725000 ms shows "1h 2m 5s".
                    long seconds = futureMillis / 1000;
                    long mins = seconds / 60;
                    long hours = mins / 60;
                    long days = hours / 24;
                    String displayTime;
                    if (days > 0) {
                        displayTime = days + "day " + hours % 24 + "h " + mins % 60 + "m";
                    } else {
                        displayTime = hours % 24 + "h " + mins % 60 + "m " + seconds % 60 + "s";
                    }
                    mBinding.tvDate.setText(displayTime);
                }

                @Override
                public void onFinish() {
                    mBinding.tvDate.setText("Deadline End!");
                    mBinding.tvDate.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
            }.start();
        }

        if (dto == null)
            return;
        if (Utils.isNetworkAvailable(this))
            getMatchDetailsReq();
        else
            SnackBar.showSnack(mBinding.tvTitle, "No Internet Available!",false);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is in the foreground; onPause removes it, so broadcasts
        // sent in between are not received here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer write to this activity's views after it is
        // destroyed.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onRefresh() {
        getMatchDetailsReq();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows addFragment order: information first, expert team second.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        InfoFragment informationFragment = new InfoFragment();
        adapter.addFragment(informationFragment, "INFORMATION");
        adapter.addFragment(new ExpertTeamFragment(), "Expert Team");

        viewPager.setAdapter(adapter);

        // Kept so match data can be pushed straight into the information tab without going through
        // the adapter.
        communicator = informationFragment;
    }

    /**
     * Converts the match time string to epoch millis, read in the device's default time zone, and
     * returns 0 when parsing fails.
     */
    private static long getTimeStamp(String dateWithTime){
        long timestamp = 0;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


        // A "+0N:00" offset loses its colon, e.g. "+05:00" becomes "+0500", and the T separator
        // becomes a space. The formatter reads only the leading date and time, so any trailing
        // offset does not change the result.
        String parse = dateWithTime.replaceAll("\\+0([0-9]){1}\\:00","+0$100");
        parse = parse.replaceAll("T"," ");

        try {
            System.out.println(parse);
            Date date = formatter.parse(parse);
            timestamp = date.getTime();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: a fragment and its tab title share an index, so both must be added
         * together through addFragment.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
        @Override
        public Fragment getItem(int position) { return mFragmentList.get(position); }
        @Override
        public int getCount() { return mFragmentList.size(); }
        @Override
        public CharSequence getPageTitle(int position) { return mFragmentTitleList.get(position); }
    }

    private void getMatchDetailsReq() {
        // Both indicators are shown here; the success and error callbacks each clear both.
        mBinding.swipeRefreshLayout.setRefreshing(true);
        dialog.show();

        JSONObject jobject = new JSONObject();
        try {
            // The request body carries the logged-in user id and the current match id.
            jobject.put("user_id", session.getLoginSession().get("user_id"));
            jobject.put("id", dto.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/matchDetails", jobject, response -> {
            mBinding.swipeRefreshLayout.setRefreshing(false);
            dialog.dismiss();
            try {
                if (response.getBoolean("status")) {
                    JSONObject jo = response.getJSONObject("result");
                    JSONArray matchArray = jo.getJSONArray("cricket");

                    // Each element overwrites dto, so only the last match in the array is kept; an
                    // empty array leaves the previous dto in place.
                    for (int j = 0; j < matchArray.length(); j++) {

                        JSONObject jo1 = matchArray.getJSONObject(j);
                        dto = new MatchDTO();
                        dto.setId(jo1.getString("cr_id"));
                        dto.setTrophy(jo1.getString("match_title"));
                        dto.setDateTime(jo1.getString("match_time"));
                        dto.setTeam_info(jo1.getString("team_info"));
                        dto.setTeam_info_hindi(jo1.getString("team_info_hindi"));
                        dto.setTeam_premium(jo1.getString("team_premium"));
                        dto.setSafe_team(jo1.getString("safe_team"));
                        dto.setTeam1(jo1.getString("team_first"));
                        dto.setFlag1(jo1.getString("team_first_logo"));
                        dto.setFlag2(jo1.getString("team_second_logo"));
                        dto.setTeam2(jo1.getString("team_second"));


                    }

                    // Written from whichever dto survived the loop, so an empty array republishes
                    // the current match's texts.
                    Constants.ENGLISH = dto.getTeam_info();
                    Constants.HINDI = dto.getTeam_info_hindi();
                    Constants.PREMIUM = dto.getTeam_premium();

                    // A broadcast-triggered reply rebuilds the whole screen with the new match; an
                    // initial or swipe refresh only updates the info tab.
                    if (restartRequired){
                        reStartActivity();
                    }else {
                        communicator.passData(Constants.ENGLISH);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            mBinding.swipeRefreshLayout.setRefreshing(false);
            error.printStackTrace();
            dialog.dismiss();
        });

        AppController.getInstance().addToRequestQueue(obreq);
    }

    void reStartActivity() {
        // Reuses the launching intent with its "list" extra replaced by the refreshed match, so
        // the new instance reads it in onCreate; restartRequired starts false again there.
        Intent intent = getIntent();
        intent.putExtra("list", dto);
        finish();
        startActivity(intent);
    }

}
