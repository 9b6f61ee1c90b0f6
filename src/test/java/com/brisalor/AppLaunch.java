/*
 * Finds the app's launcher activity through the package manager, starts it through Robolectric's
 * full lifecycle, waits until the home list has rows, and then walks each row's view tree to print
 * one line per row. Unlike the other tests, it does not call Harness.start, so requests go
 * wherever the current proxy properties point.
 */
package com.brisalor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, against the backend that the JVM's HTTP proxy settings name,
 * and prints what the home screen shows. Run by the README's start command, not by mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void start() throws Exception {
        // Picasso's content provider is set up before any activity exists, as on a device, where
        // providers are created before the first activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the manifest's launch intent rather than being named here, so the
        // test follows whichever activity the manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        RecyclerView rows = home.findViewById(R.id.recycler_home);
        // Rows arrive only after a network reply, so the main looper is pumped until at least one
        // is attached.
        Harness.await(() -> rows.getChildCount() > 0);
        TabLayout tabs = home.findViewById(R.id.tabs);
        System.out.println("== " + home.getTitle() + ", tab " + tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        for (int i = 0; i < rows.getChildCount(); i++)
            System.out.println(texts(rows.getChildAt(i)).substring(3));
    }

    /**
     * Walks the tree depth-first and joins every TextView's text, each prefixed by " | ". A row
     * holding TextViews "IND" and "AUS" gives " | IND | AUS", which start prints as "IND | AUS".
     * Views that are neither TextView nor ViewGroup add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView)
            return " | " + ((TextView) view).getText();
        StringBuilder line = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                line.append(texts(((ViewGroup) view).getChildAt(i)));
        return line.toString();
    }
}
