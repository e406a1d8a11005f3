/*
 * Loads an image URL into an ImageView with Glide, using the application context so the request is
 * not tied to an activity. The default cover shows while loading and on error.
 */
package com.velvalix.musicPlayer.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

public class BitmapUtils {

    public static void displayImage(ImageView ivImage, String url) {
        // A null URL is replaced by an empty string so Glide never receives null.
        if (url == null) {
            url = "";
        }

        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover);

        Glide.with(MusicApplication.CONTEXT).load(url).apply(options).into(ivImage);
    }
}
