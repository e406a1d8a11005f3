/*
 * Loads an image URL into an ImageView through Glide, using the application-wide context and
 * showing the default cover drawable while loading and when the load fails.
 */
package com.free.musicPlayer.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

public class BitmapUtils {

    public static void displayImage(ImageView ivImage, String url) {
        if (url == null) {
            url = "";
        }
        Glide.with(MusicApplication.CONTEXT)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover))
                .into(ivImage);
    }
}
