/*
 * Receives a broadcast carrying an install referrer and saves its "referrer" extra into the
 * session store. It then tells in-process listeners through a local broadcast. Any exception is
 * logged and swallowed, so a bad intent does not crash the app.
 */
package com.brisalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brisalor.session.SessionManager;

public class ReferrerReceiver extends BroadcastReceiver {

    public static final String ACTION_UPDATE_DATA = "ACTION_UPDATE_DATA";
    public final String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        SessionManager sessionManager = new SessionManager(context);
        Log.e(TAG, " " + intent.getExtras());
        try {
            String referrer = null;
            // If extras are null or the key is missing, referrer stays null and nothing is stored.
            if (extras != null && extras.containsKey("referrer"))
                referrer = extras.getString("referrer");

            // Store the install referrer for later use
            if (referrer != null)
                sessionManager.setReferralBy(referrer);
            // This is sent whether or not a referrer was found, so listeners must re-read the
            // session rather than assume a new value arrived.
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_UPDATE_DATA));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "error in INSTALL_REFERRER receiver. Install event will not be sent. " + e.getMessage());
        }

    }
}
