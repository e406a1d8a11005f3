/*
 * Holds just the id for the catalogue lookup, plus the author and title that name the downloaded
 * files.
 */
package com.velvalix.musicPlayer.pro.model;

/**
 * A song of a song list.
 */
public class MusicBySl {
    private String song_id;
    private String title;
    private String author;

    public String getSong_id() {
        return song_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
