/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.widget.Toast;

import com.velvalix.musicPlayer.pro.application.MusicApplication;

public class ToastUtils {

    public static void show(int resId) {
        // Resolves the resource to its text and hands it to the text overload.
        show(MusicApplication.CONTEXT.getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(MusicApplication.CONTEXT, text, Toast.LENGTH_SHORT).show();
    }
}
