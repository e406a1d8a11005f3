/*
 * Holds an MV's video id, title, artist name and poster picture address; with only getters, the
 * fields are filled reflectively.
 */
package com.velvalix.musicPlayer.pro.model;

/**
 * An MV of the MV list.
 */
public class YinYueMV {
    private String videoId;
    private String title;
    private String artistName;
    private String posterPic;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getPosterPic() {
        return posterPic;
    }
}
