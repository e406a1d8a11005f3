/*
 * Describes a new album and, nested in it, the songs of its detail. Only getters exist, so the
 * fields can be filled only reflectively and stay null otherwise.
 */
package com.velvalix.musicPlayer.pro.model;

import java.util.List;

/**
 * A new album; getSonglist() is filled only by the album-detail request.
 */
public class Album {
    private String album_id;
    private String title;
    private String author;
    private String pic_radio;
    private String publishtime;
    private List<Song> songlist;

    public String getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getPic_radio() {
        return pic_radio;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public List<Song> getSonglist() {
        return songlist;
    }

    /**
     * pic_big is passed as the fallback cover when a song is downloaded, song_id is sent to the
     * lookup, and author and title name the saved files.
     */
    public static class Song {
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
}
