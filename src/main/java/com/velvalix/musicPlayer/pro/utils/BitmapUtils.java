/*
 * Loads a cover image from a URL into an ImageView through Glide, showing the app's default cover
 * while loading and when the load fails.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

public class BitmapUtils {
    public static void displayImage(ImageView ivImage, String url){
        // A null URL is replaced with an empty string before it is passed to Glide.
        if(url == null) url="";
        Glide.with(MusicApplication.CONTEXT).load(url).apply(new RequestOptions().placeholder(R.drawable.default_cover).error(R.drawable.default_cover)).into(ivImage);
    }
}
