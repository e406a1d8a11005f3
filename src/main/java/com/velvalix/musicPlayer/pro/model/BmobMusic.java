/*
 * Song record kept in the Bmob cloud backend, whose base class supplies the object id and
 * timestamps. Cover art, lyrics and audio are held as Bmob file references, not as URLs or bytes.
 * The rest are plain metadata fields plus one selection flag.
 */
package com.velvalix.musicPlayer.pro.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class BmobMusic extends BmobObject {
    private String title;
    private String album_title;
    private String artist_name;
    /**
     * Read and written only through getuId and setuId, with a lowercase u after get and set.
     */
    private String uId;
    /**
     * Boxed, so a record with no stored count gives null here rather than 0.
     */
    private Integer listen_count;
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int type;
    /**
     * Kept as text, not as a number of milliseconds or seconds.
     */
    private String playTime;
    /**
     * Starts false on every new instance, whatever a stored record may hold.
     */
    private boolean isSelect = false;
    private BmobFile pic;
    private BmobFile lrc_link;
    private BmobFile music_link;

    public BmobFile getPic() {
        return pic;
    }

    public void setPic(BmobFile pic) {
        this.pic = pic;
    }

    public BmobFile getMusic_link() {
        return music_link;
    }

    public void setMusic_link(BmobFile music_link) {
        this.music_link = music_link;
    }

    public BmobFile getLrc_link() {
        return lrc_link;
    }

    public void setLrc_link(BmobFile lrc_link) {
        this.lrc_link = lrc_link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public Integer getListen_count() {
        return listen_count;
    }

    public void setListen_count(Integer listen_count) {
        this.listen_count = listen_count;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
