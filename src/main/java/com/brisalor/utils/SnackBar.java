/*
 * Shows a Snackbar on the given view, long when isLong is true and short otherwise.
 */
package com.brisalor.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackBar {

    public static void showSnack(View view, String message, boolean isLong) {
        Snackbar.make(view, message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
