/*
 * DownloadMusic and PlayService both treat a null info, a null bitrate or an empty file_link as a
 * failed lookup, and DownloadMusic prefers songinfo's pic_radio over the caller's cover.
 */
package com.velvalix.musicPlayer.pro.model;

/**
 * The file address and song details of one song.
 */
public class DownloadInfo {
    private SongInfo songinfo;
    private Bitrate bitrate;

    public SongInfo getSonginfo() {
        return songinfo;
    }

    public Bitrate getBitrate() {
        return bitrate;
    }

    public static class SongInfo {
        private String title;
        private String author;
        private String pic_radio;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getPic_radio() {
            return pic_radio;
        }
    }

    /**
     * Only file_link is read, as the address to stream or download.
     */
    public static class Bitrate {
        private String file_link;

        public String getFile_link() {
            return file_link;
        }
    }
}
