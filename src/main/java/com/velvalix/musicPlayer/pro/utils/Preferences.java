/*
 * Keeps two settings, the ad flag and the last search keyword, in the private "music_preferences"
 * shared-preferences file through static getters and setters.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvalix.musicPlayer.pro.application.MusicApplication;

public class Preferences {
    private static final String AD_STATUS = "ad_status";
    private static final String SEARCH_KEYWORD = "search_keyword";

    private static SharedPreferences preferences() {
        // Looked up on every call from the application context, so the class holds no state of its
        // own.
        return MusicApplication.CONTEXT.getSharedPreferences("music_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Turns the ads off, after a tip of 30 or more.
     */
    public static void setAdStatus() {
        // Nothing here sets the flag back to false.
        preferences().edit().putBoolean(AD_STATUS, true).apply();
    }

    public static boolean getAdStatus() {
        // False until setAdStatus has run.
        return preferences().getBoolean(AD_STATUS, false);
    }

    public static String getSearchKeyword() {
        // An empty string before any keyword is saved.
        return preferences().getString(SEARCH_KEYWORD, "");
    }

    public static void setSearchKeyword(String keyword) {
        preferences().edit().putString(SEARCH_KEYWORD, keyword).apply();
    }
}
