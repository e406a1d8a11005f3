/*
 * DownloadTodayMusic sends song_id to the catalogue lookup and uses pic_big as the fallback cover;
 * author and title name the saved files.
 */
package com.velvalix.musicPlayer.pro.model;

/**
 * A row of today's picks.
 */
public class TodayMusic {
    private String song_id;
    private String title;
    private String author;
    private String pic_big;

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic_big() {
        return pic_big;
    }
}
