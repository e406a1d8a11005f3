/*
 * Gson model for a nested search response of the form result.song_info.song_list, each list entry
 * becoming a Song. The SerializedName annotations map the JSON keys to differently named Java
 * fields, while versions and album_title match their keys directly. A key missing from the JSON
 * leaves the matching field null. For example,
 * {"result":{"song_info":{"song_list":[{"title":"A","author":"B","song_id":"7"}]}}} gives one Song
 * with songname "A", artistname "B", songid "7", and null versions, album_title and songPic.
 */
package com.free.musicPlayer.model;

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
         * Reads the song_info key; a response without it leaves songInfo null, so callers must
         * check before calling getSongList.
         */
        @SerializedName(value = "song_info")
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
         * Null when song_list is absent, but an empty JSON array gives an empty list.
         */
        @SerializedName(value = "song_list")
        private List<Song> songList;

        public List<Song> getSongList() {
            return songList;
        }

        public void setSongList(List<Song> songList) {
            this.songList = songList;
        }
    }

    public static class Song {
        @SerializedName(value = "title")
        private String songname;
        @SerializedName(value = "author")
        private String artistname;
        private String versions;
        private String album_title;
        /**
         * Kept as a String, so a numeric song_id in the JSON is read as text, for example 7
         * becomes "7".
         */
        @SerializedName("song_id")
        private String songid;
        @SerializedName(value = "pic_small")
        private String songPic;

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
