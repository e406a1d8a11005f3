/*
 * Downloads a song of a new album through the id lookup, using the song's big picture as the cover
 * when the lookup returns no pic_radio.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.Album;

public abstract class DownloadSongNewMusic extends DownloadMusic {
    private Album.Song mSong;

    public DownloadSongNewMusic(Activity activity, Album.Song song) {
        super(activity);
        mSong = song;
    }

    @Override
    protected void download() {
        downloadById(mSong.getSong_id(), mSong.getAuthor(), mSong.getTitle(), mSong.getPic_big());
    }
}
