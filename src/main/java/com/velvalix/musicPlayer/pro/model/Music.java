/*
 * One object serves both the play queue and the favourites table. The @Column fields are stored by
 * the xUtils database; type, from, path, coverPath and fileName are not columns and are not
 * stored. PlayService chooses how to reach the audio from path, from, songmid and song_id.
 */
package com.velvalix.musicPlayer.pro.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A song in the play queue. The annotated columns are what the favourites table stores.
 */
@Table(name = "Music")
public class Music {
    public enum Type {
        ONLINE, LOCAL
    }

    public enum From {
        BAIDU, QQ
    }

    @Column(name = "t_id", isId = true, autoGen = true)
    private int t_id;
    /**
     * PlayService sends this id to the download-info lookup when the song has neither a path nor a
     * QQ songmid.
     */
    @Column(name = "song_id")
    private long song_id;
    @Column(name = "title")
    private String title;
    @Column(name = "artist")
    private String artist;
    @Column(name = "song_pic")
    private String song_pic;
    @Column(name = "song_type")
    private String song_type;
    /**
     * When from is QQ and path is empty, PlayService builds the stream address from this id.
     */
    @Column(name = "songmid")
    private String songmid;
    @Column(name = "isCollect")
    private boolean isCollect;
    /**
     * Set when the object is created, in milliseconds, not when the row is saved.
     */
    @Column(name = "create_at")
    private long create_at = System.currentTimeMillis();

    /**
     * In the code shown, device songs are LOCAL and Bmob songs are ONLINE.
     */
    private Type type;
    /**
     * Only QQ changes playback; null or BAIDU falls through to the id lookup.
     */
    private From from;
    /**
     * The stream address of an online song or the file of a local one.
     */
    private String path;
    private String coverPath;
    private String fileName;

    public int getT_id() {
        return t_id;
    }

    public void setT_id(int t_id) {
        this.t_id = t_id;
    }

    public long getSong_id() {
        return song_id;
    }

    public void setSong_id(long song_id) {
        this.song_id = song_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getSong_pic() {
        return song_pic;
    }

    public void setSong_pic(String song_pic) {
        this.song_pic = song_pic;
    }

    public String getSong_type() {
        return song_type;
    }

    public void setSong_type(String song_type) {
        this.song_type = song_type;
    }

    public String getSongmid() {
        return songmid;
    }

    public void setSongmid(String songmid) {
        this.songmid = songmid;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
