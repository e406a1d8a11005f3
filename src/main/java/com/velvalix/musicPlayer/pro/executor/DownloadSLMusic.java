/*
 * Downloads a song-list song through the id lookup; with no cover passed, a cover is saved only
 * when the lookup returns a pic_radio.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.MusicBySl;

public abstract class DownloadSLMusic extends DownloadMusic {
    private MusicBySl mMusic;

    public DownloadSLMusic(Activity activity, MusicBySl music) {
        super(activity);
        mMusic = music;
    }

    @Override
    protected void download() {
        downloadById(mMusic.getSong_id(), mMusic.getAuthor(), mMusic.getTitle(), null);
    }
}
