/*
 * Builds and shows a OnekeyShare dialog with a title, a link, text and an image, adding a music
 * link when one is given.
 */
package com.free.musicPlayer.utils;

import android.content.Context;
import android.text.TextUtils;

import sharesdk.onekeyshare.OnekeyShare;

/**
 * 分享
 */
public class ShareUtils {

    /**
     * 使用 onekeyshare 分享
     *
     * @param context
     * @param title
     * @param url
     * @param imgUrl
     * @param text
     * @param platform
     * @param musicUrl
     */
    public static void showOnekeyshare(Context context, String title, String url, String imgUrl, String text, String platform, String musicUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setSilent(true);
        // An empty image URL is replaced with a fixed default cover URL, so every share carries an
        // image.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://cdn.example/share/default_cover.png";
        }
        // With a music URL, the image is passed only as a URL; without one, the same string is set
        // as both the image path and the image URL.
        if (!TextUtils.isEmpty(musicUrl)) {
            oks.setMusicUrl(musicUrl);
            oks.setImageUrl(imgUrl);
        } else {
            oks.setImagePath(imgUrl);
            oks.setImageUrl(imgUrl);
        }
        oks.setUrl(url);
        oks.setPlatform(platform);
        oks.show(context);
    }
}
