/*
 * Downloads one of today's picks through the id lookup; its big picture is the fallback cover when
 * the lookup returns no pic_radio.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.TodayMusic;

public abstract class DownloadTodayMusic extends DownloadMusic {
    private TodayMusic mMusic;

    public DownloadTodayMusic(Activity activity, TodayMusic music) {
        super(activity);
        mMusic = music;
    }

    @Override
    protected void download() {
        downloadById(mMusic.getSong_id(), mMusic.getAuthor(), mMusic.getTitle(), mMusic.getPic_big());
    }
}
