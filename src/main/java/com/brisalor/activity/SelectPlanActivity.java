/*
 * Lists subscription plans in a horizontal carousel and subscribes the user to the one they tap.
 * onCreate starts the plan-list request and records the tapped plan's id, name and price. The next
 * button checks that a plan was chosen and that its price fits the wallet balance stored in the
 * session. It then asks for confirmation before posting the subscription. A successful
 * subscription clears the task and opens MainActivity.
 */
package com.brisalor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brisalor.MainActivity;
import com.brisalor.R;
import com.brisalor.adapter.SelectPlanAdapter;
import com.brisalor.model.PlanDTO;
import com.brisalor.session.SessionManager;
import com.brisalor.utils.AppController;
import com.brisalor.utils.CenterZoomLayoutManager;
import com.brisalor.utils.RecyclerItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectPlanActivity extends AppCompatActivity implements View.OnClickListener{

    private final String TAG = this.getClass().getSimpleName();

    private ProgressBar progressBar;
    private SessionManager session;

    private ProgressDialog dialog;

    /**
     * Empty until a plan is tapped; onClick treats the empty id as nothing selected.
     */
    private String plan_id = "";
    private String plan_name = "";
    private String screen = "";
    /**
     * Whole units parsed from the plan's price string, compared with the integer wallet balance.
     */
    private int plan_price = 0;
    /**
     * Shared with the adapter, which is notified after new plans are appended; tap positions index
     * into it.
     */
    private ArrayList<PlanDTO> list;
    private SelectPlanAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plan);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        if (getIntent().getExtras() != null) {
            screen = getIntent().getStringExtra("screen");
        }

        progressBar = findViewById(R.id.progress_plan);
        RecyclerView planRecycler = findViewById(R.id.recycler_photo_detail);

        // Horizontal list that zooms the item in the centre
        CenterZoomLayoutManager layoutManager = new CenterZoomLayoutManager(getBaseContext(), RecyclerView.HORIZONTAL, false);
        planRecycler.setLayoutManager(layoutManager);
        planRecycler.setHasFixedSize(true);

        findViewById(R.id.btn_next).setOnClickListener(this);

        list = new ArrayList<>();
        adapter = new SelectPlanAdapter(this,list);
        planRecycler.setAdapter(adapter);

        // A local session is enough here for the user id; the session field is set only in
        // onPostCreate and used by the click handlers.
        SessionManager session = new SessionManager(getBaseContext());
        JSONObject jsonObject = new JSONObject();
        try {
            // The plan list is requested with the user id under the "tr_id" key.
            jsonObject.put("tr_id", session.getLoginSession().get("user_id"));
            getPlanListReq(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every tap replaces the selection; Integer.parseInt throws NumberFormatException if the
        // price text is not a plain integer, such as "99.00".
        planRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getBaseContext(), (view, position) -> {
            plan_id = list.get(position).getId();
            plan_name = list.get(position).getName();
            plan_price = Integer.parseInt(list.get(position).getPrice());
        }));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set after onCreate but before the screen can take clicks, so onClick and showAlert can
        // rely on it.
        session = new SessionManager(this);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // The wallet balance is stored as a string in the login session and must parse as
                // an integer here, or the click throws.
                int wallet = Integer.parseInt(session.getLoginSession().get("wallet_balance"));

                // Checks run in order: first whether a plan is selected, then whether its price
                // exceeds the balance; only when both pass is the confirmation shown. For example,
                // a 199 plan with a 150 wallet stops at the funds message.
                if (plan_id.equals(""))
                    Toast.makeText(getBaseContext(),"select a plan",Toast.LENGTH_SHORT).show();
                else if (plan_price>wallet)
                    Toast.makeText(getBaseContext(),"You don't have sufficient funds in your wallet.",Toast.LENGTH_SHORT).show();
                else
                    showAlert();
                break;
        }
    }

    private void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have chosen " + plan_name + " plan ");
        // The lambda's dialog parameter shadows both the progress-dialog field and the local
        // alert; it refers to the alert being confirmed.
        builder.setPositiveButton("Confirm", (dialog, which) -> {
            dialog.dismiss();

            JSONObject object = new JSONObject();
            try {

                object.put("user_id", session.getLoginSession().get("user_id"));
                object.put("plan_id", plan_id);
                // The price is sent as a string, and loginFrom is always the literal "app".
                object.put("plan_price", ""+plan_price);
                object.put("loginFrom", "app");

                subscribePlanReq(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        // Taps outside no longer close the alert; the buttons or back must.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void getPlanListReq(JSONObject object) {
        Log.e(TAG,""+object);

        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/planList", object, response -> {
            Log.e(TAG,response.toString());

            try {
                progressBar.setVisibility(View.GONE);
                // Status is compared as text, so either a boolean true or the string "true"
                // passes; plans are appended to the existing list, which is never cleared first.
                if (response.getString("status").equalsIgnoreCase("true")) {

                    JSONArray jsonArray = response.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);

                        PlanDTO dto = new PlanDTO();
                        dto.setId(object1.getString("plan_id"));
                        dto.setName(object1.getString("plan_name"));
                        dto.setDescription(object1.getString("plan_description"));
                        dto.setDay(object1.getString("no_of_day"));
                        dto.setPrice(object1.getString("plan_price"));
                        dto.setOffer(object1.getString("offer"));
                        dto.setOffer_description(object1.getString("offer_description"));

                        list.add(dto);

                    }

                    adapter.notifyDataSetChanged();

                }else {
                    // Any other status shows the server's message text instead.
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }, error -> {
            error.printStackTrace();
            progressBar.setVisibility(View.GONE);
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    private void subscribePlanReq(JSONObject object) {
        dialog.show();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.example/dream11/dream_api/dream_api/subscribePlan", object, response -> {
            Log.e(TAG,response.toString());
            try {
                // Dismissed before parsing, so a malformed reply still removes the dialog.
                dialog.dismiss();

                if (response.getBoolean("status")) {
                    Toast.makeText(getApplicationContext(), "Thank you for choosing this plan.", Toast.LENGTH_SHORT).show();
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so back does
                    // not return to plan selection.
                    startActivity(new Intent(getBaseContext(), MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                }else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }, e -> {
            e.printStackTrace();
            dialog.dismiss();
        });

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }
}
