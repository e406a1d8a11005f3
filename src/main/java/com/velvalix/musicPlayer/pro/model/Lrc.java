/*
 * Gson holder for lyric text, with one field for each lyric source.
 */
package com.velvalix.musicPlayer.pro.model;

import com.google.gson.annotations.SerializedName;

public class Lrc {
    /**
     * The given key matches the field name, so the annotation changes nothing. Renaming the field
     * while keeping the annotation would preserve the key.
     */
    @SerializedName("lrcContent")
    private String lrcContent;
    /**
     * Not annotated, so Gson reads it from a key spelled exactly lrcContentQQ.
     */
    private String lrcContentQQ;


    public String getLrcContent() {
        return lrcContent;
    }

    public void setLrcContent(String lrcContent) {
        this.lrcContent = lrcContent;
    }

    public String getLrcContentQQ() {
        return lrcContentQQ;
    }

    public void setLrcContentQQ(String lrcContentQQ) {
        this.lrcContentQQ = lrcContentQQ;
    }
}
