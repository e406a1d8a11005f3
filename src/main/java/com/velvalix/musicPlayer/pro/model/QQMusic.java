/*
 * Only getters exist, so the fields are filled reflectively and stay null when not filled. singer
 * is a list because one song can carry several singers, each reduced to a name.
 */
package com.velvalix.musicPlayer.pro.model;

import java.util.List;

/**
 * A song found by the QQ music search.
 */
public class QQMusic {
    private String songid;
    private String songmid;
    private String songname;
    private String albumname;
    private String albummid;
    private List<Singer> singer;

    public String getSongid() {
        return songid;
    }

    public String getSongmid() {
        return songmid;
    }

    public String getSongname() {
        return songname;
    }

    public String getAlbumname() {
        return albumname;
    }

    public String getAlbummid() {
        return albummid;
    }

    public List<Singer> getSinger() {
        return singer;
    }

    public static class Singer {
        private String name;

        public String getName() {
            return name;
        }
    }
}
