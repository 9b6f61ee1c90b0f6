/*
 * Main screen of four tabs, each loading one server list into the shared RecyclerView. Selecting a
 * tab hides the current list, shows the spinner and posts a request whose reply is kept only if
 * that tab is still selected. A kept reply's result array is turned row by row into DTOs by
 * readRows with a per-tab RowReader, then wrapped in that tab's adapter. The overflow menu opens
 * the wallet and terms screens.
 */
package com.brisalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.activity.TermsConditionsActivity;
import com.brisalor.activity.WalletActivity;
import com.brisalor.adapter.MatchAdapter;
import com.brisalor.adapter.NewsAdapter;
import com.brisalor.adapter.OffersAdapter;
import com.brisalor.adapter.OurWinnerAdapter;
import com.brisalor.model.MatchDTO;
import com.brisalor.model.NewsDTO;
import com.brisalor.model.OfferDTO;
import com.brisalor.model.WinnerDTO;
import com.brisalor.utils.AppController;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * TABS and LISTS are parallel: tab position i shows TABS[i], fetches LISTS[i] and is parsed by
     * case i of getAdapter, so all three must keep the same order.
     */
    private static final String[] TABS = {"Matches", "News", "Winners", "Offers"};
    private static final String[] LISTS = {"matchList", "newsList", "winnerList", "offerList"};

    private TabLayout tabs;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressBar = findViewById(R.id.progress_home);
        recyclerView = findViewById(R.id.recycler_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        tabs = findViewById(R.id.tabs);
        // Tabs are added before the listener is registered, so the first tab becomes selected
        // without firing onTabSelected; the explicit getListReq(0) below loads it instead.
        for (String title : TABS)
            tabs.addTab(tabs.newTab().setText(title));
        tabs.addOnTabSelectedListener(this);

        getListReq(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_wallet:
                startActivity(new Intent(this, WalletActivity.class));
                return true;
            case R.id.action_terms:
                startActivity(new Intent(this, TermsConditionsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        getListReq(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Tapping the tab that is already selected does nothing, so it never reloads that list.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void getListReq(int tab) {
        progressBar.setVisibility(View.VISIBLE);
        // Clearing the adapter keeps the previous tab's rows from showing under the new tab while
        // the request is in flight.
        recyclerView.setAdapter(null);

        // The request body is an empty JSON object and only the URL differs per tab, e.g. tab 2
        // posts to the path ending in winnerList.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/" + LISTS[tab], new JSONObject(), response -> {
            // Replies can come back out of order after quick tab switches, e.g. News tapped then
            // Winners: a late News reply is dropped here without touching the spinner, which now
            // belongs to the Winners request.
            if (tab != tabs.getSelectedTabPosition())
                return;
            progressBar.setVisibility(View.GONE);
            try {
                // status true puts the result array on screen; status false shows the server
                // message instead. A missing key throws JSONException, which leaves the spinner
                // hidden and the list empty.
                if (response.getBoolean("status"))
                    recyclerView.setAdapter(getAdapter(tab, response.getJSONArray("result")));
                else
                    Toast.makeText(getBaseContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // A failed request only hides the spinner, leaving the list empty with no message.
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Turns one JSON row into one item; it is declared here so the mapping lambdas may throw the
     * checked JSONException, which the standard functional interfaces do not allow.
     */
    private interface RowReader<T> {
        T read(JSONObject row) throws JSONException;
    }

    /**
     * Keeps the array order; an empty array gives an empty list and so an empty adapter, while one
     * bad row throws and discards the whole list.
     */
    private static <T> ArrayList<T> readRows(JSONArray rows, RowReader<T> reader) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++)
            list.add(reader.read(rows.getJSONObject(i)));
        return list;
    }

    /**
     * The tab position picks both the row mapping and the adapter. Every field is read with
     * getString, so a row missing any listed key aborts the build through JSONException.
     */
    private RecyclerView.Adapter<?> getAdapter(int tab, JSONArray rows) throws JSONException {
        switch (tab) {
            case 0:
                return new MatchAdapter(this, readRows(rows, row -> {
                    MatchDTO dto = new MatchDTO();
                    // The server field names differ from the DTO's: cr_id becomes the id and
                    // match_title the trophy text.
                    dto.setId(row.getString("cr_id"));
                    dto.setTrophy(row.getString("match_title"));
                    dto.setDateTime(row.getString("match_time"));
                    dto.setTeam1(row.getString("team_first"));
                    dto.setTeam2(row.getString("team_second"));
                    dto.setFlag1(row.getString("team_first_logo"));
                    dto.setFlag2(row.getString("team_second_logo"));
                    return dto;
                }));
            case 1:
                return new NewsAdapter(this, readRows(rows, row -> {
                    NewsDTO dto = new NewsDTO();
                    dto.setTitle(row.getString("title"));
                    dto.setContent(row.getString("content"));
                    dto.setTime(row.getString("time"));
                    dto.setImage(row.getString("image"));
                    return dto;
                }));
            case 2:
                return new OurWinnerAdapter(this, readRows(rows, row -> {
                    WinnerDTO dto = new WinnerDTO();
                    dto.setTitle(row.getString("title"));
                    dto.setDescription(row.getString("description"));
                    dto.setWinners_logo(row.getString("winners_logo"));
                    dto.setIscreated(row.getString("iscreated"));
                    return dto;
                }));
            // Covers position 3, Offers, and any position beyond the four handled above.
            default:
                return new OffersAdapter(this, readRows(rows, row -> {
                    OfferDTO dto = new OfferDTO();
                    dto.setId(row.getString("id"));
                    dto.setTitle(row.getString("title"));
                    dto.setOffer_on(row.getString("offer_on"));
                    dto.setCode(row.getString("code"));
                    dto.setOffer_terms(row.getString("offer_terms"));
                    dto.setUrl(row.getString("url"));
                    dto.setIsCreated(row.getString("isCreated"));
                    return dto;
                }));
        }
    }
}
