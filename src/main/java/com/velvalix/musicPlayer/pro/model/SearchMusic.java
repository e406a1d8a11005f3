/*
 * Gson model for a search response nested as result, then song_info, then song_list. Each level is
 * a separate static class. Reaching the songs takes getResult().getSongInfo().getSongList(), and
 * any level is null when the JSON lacks its key.
 */
package com.velvalix.musicPlayer.pro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchMusic {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        /**
         * Maps the snake_case JSON key onto a camelCase field; without the annotation Gson would
         * look for songInfo.
         */
        @SerializedName("song_info")
        private SongInfo songInfo;

        public SongInfo getSongInfo() {
            return songInfo;
        }

        public void setSongInfo(SongInfo songInfo) {
            this.songInfo = songInfo;
        }
    }

    public static class SongInfo {

        /**
         * Null, not empty, when song_list is absent. An empty JSON array gives an empty list.
         */
        @SerializedName("song_list")
        private List<Song> songList;

        public List<Song> getSongList() {
            return songList;
        }

        public void setSongList(List<Song> songList) {
            this.songList = songList;
        }

    }

    /**
     * One search hit. Annotated fields take differently named JSON keys, for example title fills
     * songname and author fills artistname. The other fields are matched by their own names.
     */
    public static class Song {

        @SerializedName("song_id")
        private String songid;
        @SerializedName("title")
        private String songname;
        @SerializedName("author")
        private String artistname;
        /**
         * Not annotated, so it reads the key album_title as written.
         */
        private String album_title;
        /**
         * Filled from pic_small, so it holds only what that key carries.
         */
        @SerializedName("pic_small")
        private String songPic;
        /**
         * These last four have no annotation, so each fills only from a key spelled exactly like
         * the field, or is set by code.
         */
        private String songPathM800;
        private String songPathM500;
        private String songmid;
        private String versions;

        public String getSongmid() {
            return songmid;
        }

        public void setSongmid(String songmid) {
            this.songmid = songmid;
        }

        public String getSongPathM800() {
            return songPathM800;
        }

        public void setSongPathM800(String songPathM800) {
            this.songPathM800 = songPathM800;
        }

        public String getSongPathM500() {
            return songPathM500;
        }

        public void setSongPathM500(String songPathM500) {
            this.songPathM500 = songPathM500;
        }

        public String getSongname() {
            return songname;
        }

        public void setSongname(String songname) {
            this.songname = songname;
        }

        public String getArtistname() {
            return artistname;
        }

        public String getVersions() {
            return versions;
        }

        public void setVersions(String versions) {
            this.versions = versions;
        }

        public String getAlbum_title() {
            return album_title;
        }

        public void setAlbum_title(String album_title) {
            this.album_title = album_title;
        }

        public void setArtistname(String artistname) {
            this.artistname = artistname;
        }

        public String getSongid() {
            return songid;
        }

        public String getSongPic() {
            return songPic;
        }

        public void setSongPic(String songPic) {
            this.songPic = songPic;
        }

        public void setSongid(String songid) {
            this.songid = songid;
        }
    }
}
