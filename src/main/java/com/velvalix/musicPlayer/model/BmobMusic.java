/*
 * Record type for music stored through the Bmob SDK. It holds text metadata, a listen count, and
 * three BmobFile references for cover image, audio and lyrics. It also carries playTime, a
 * selection flag, an int type and a uId. It has only fields with getters and setters, so nothing
 * here validates or derives values. The file fields and the Integer count stay null until set,
 * while isSelect starts false and type starts at 0.
 */
package com.velvalix.musicPlayer.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class BmobMusic extends BmobObject {
    private String title;//音乐名
    private String artist_name;//作者名
    private String album_title;//专辑
    /**
     * Integer rather than int, so callers that unbox it must handle null for records saved without
     * a count.
     */
    private Integer listen_count;//听过次数
    private BmobFile pic;//歌曲图片
    private BmobFile music_link;//歌曲地址
    private BmobFile lrc_link;//歌词

    private String playTime;
    private boolean isSelect = false;//是否选中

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

    /**
     * Primitive int, so an unset type reads as 0 and cannot be told apart from an explicit 0.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String uId;
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }
}
