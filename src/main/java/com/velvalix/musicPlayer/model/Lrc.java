/*
 * Gson-mapped lyric holder with two text fields. lrcContent is bound to its key explicitly, while
 * lrcContentQQ has no annotation and uses its own field name as the key.
 */
package com.velvalix.musicPlayer.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * desc   : 歌词
 */
public class Lrc {

    //歌词
    @SerializedName("lrcContent")
    private String lrcContent;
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
