/*
 * Shows a short toast at the top centre, pushed down by the list's on-screen y so that it appears
 * at the list's top edge; a null activity shows nothing.
 */
package com.velvalix.musicPlayer.pro.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * A short notice shown at the top of the list.
 */
public class MyToast {
    public static void showToast(Activity activity, String text, View list) {
        if (activity == null) {
            return;
        }
        int[] location = new int[2];
        list.getLocationOnScreen(location);
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1]);
        toast.show();
    }
}
