/*
 * Downloads a searched song directly from its stream address, with no id lookup. The song's
 * picture is the cover, and because no lyric address is passed the lyric is searched for.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.SearchMusic;

/**
 * quality 8 downloads the high-quality (M800) stream, any other the normal (M500) one.
 */
public abstract class DownloadSearchedQQMusic extends DownloadMusic {
    private SearchMusic.Song mSong;
    private int mQuality;

    public DownloadSearchedQQMusic(Activity activity, SearchMusic.Song song, int quality) {
        super(activity);
        mSong = song;
        mQuality = quality;
    }

    @Override
    protected void download() {
        downloadMusic(mQuality == 8 ? mSong.getSongPathM800() : mSong.getSongPathM500(),
                mSong.getArtistname(), mSong.getSongname(), mSong.getSongPic(), null);
    }
}
