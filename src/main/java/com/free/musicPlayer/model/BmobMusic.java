/*
 * Music record kept through the Bmob SDK, with cover, audio and lyric files held as BmobFile
 * references and plain text fields for title, album, artist and play time. Each field has a plain
 * getter and setter, so the class carries data only and checks nothing. Getters return exactly
 * what was stored, including null for text and file fields that were never set.
 */
package com.free.musicPlayer.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class BmobMusic extends BmobObject {

    /**
     * Boxed Integer, so it stays null when no count was set, unlike type below, which defaults to
     * 0.
     */
    private Integer listen_count;
    private String uId;

    public BmobFile getPic() {
        return pic;
    }

    public void setPic(BmobFile pic) {
        this.pic = pic;
    }

    /**
     * Declared after its accessors; Java allows this, and it behaves like the other fields.
     */
    private BmobFile pic;
    private String title;
    private String album_title;
    private String artist_name;
    private String playTime;
    private BmobFile music_link;
    private BmobFile lrc_link;
    private int type;
    /**
     * Starts false on every new instance and changes only through setSelect.
     */
    private boolean isSelect = false;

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
