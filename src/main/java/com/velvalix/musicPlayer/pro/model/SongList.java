/*
 * Holds a list's id, title, tag and cover picture address; with only getters, the fields are
 * filled reflectively.
 */
package com.velvalix.musicPlayer.pro.model;

/**
 * A song list of the song-list grid.
 */
public class SongList {
    private String listid;
    private String title;
    private String pic_300;
    private String tag;

    public String getListid() {
        return listid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_300() {
        return pic_300;
    }

    public String getTag() {
        return tag;
    }
}
