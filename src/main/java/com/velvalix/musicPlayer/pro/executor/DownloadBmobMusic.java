/*
 * Downloads a Bmob song straight from its stored file address. A missing cover or lyric is passed
 * as null, which makes DownloadMusic skip the cover or search for the lyric.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.BmobMusic;

public abstract class DownloadBmobMusic extends DownloadMusic {
    private BmobMusic mMusic;

    public DownloadBmobMusic(Activity activity, BmobMusic music) {
        super(activity);
        mMusic = music;
    }

    @Override
    protected void download() {
        downloadMusic(mMusic.getMusic_link().getUrl(), mMusic.getArtist_name(), mMusic.getTitle(),
                mMusic.getPic() == null ? null : mMusic.getPic().getUrl(),
                mMusic.getLrc_link() == null ? null : mMusic.getLrc_link().getUrl());
    }
}
