/*
 * Gson model for a song search response nested as result, then song_info, then song_list, with one
 * class per level and plain accessors. Any level absent from the JSON leaves its field null, so
 * reaching the song list means checking getResult() and then getSongInfo() first. Song binds four
 * fields to differently named JSON keys through @SerializedName and reads the rest under their own
 * field names.
 */
package com.velvalix.musicPlayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * desc   : 歌曲搜索类
 */
public class SearchMusic {

    /**
     * Root of the chain; stays null when the response has no result key.
     */
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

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
         * Stays null, not empty, when song_list is missing; an empty JSON array gives an empty
         * list instead.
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

    public static class Song {

        /**
         * songmid, songPathM800, songPathM500, album_title and versions carry no annotation, so
         * Gson matches those keys to the field names exactly.
         */
        private String songmid;
        private String songPathM800;
        private String songPathM500;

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

        private String album_title;
        /**
         * The JSON keys author, title, song_id and pic_small land in artistname, songname, songid
         * and songPic. songid is kept as a String, so numeric use needs a parse that can fail.
         */
        @SerializedName("author")
        private String artistname;
        @SerializedName("title")
        private String songname;
        @SerializedName("song_id")
        private String songid;
        @SerializedName("pic_small")
        private String songPic;
        private String versions;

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
