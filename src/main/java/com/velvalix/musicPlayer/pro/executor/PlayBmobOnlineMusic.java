/*
 * Runs synchronously: execute calls onPrepare, then at once onExecuteSuccess or onExecuteFail,
 * with no network call in between.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;

import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.model.Music;

/**
 * Turns a Bmob song into an online Music with its file address and cover.
 */
public abstract class PlayBmobOnlineMusic implements IExecutor<Music> {
    private BmobMusic mBmobMusic;

    public PlayBmobOnlineMusic(Activity activity, BmobMusic bmobMusic) {
        mBmobMusic = bmobMusic;
    }

    @Override
    public void execute() {
        onPrepare();
        // Without a file address there is nothing to play, so the task fails with a null exception
        // and no Music is built.
        if (mBmobMusic.getMusic_link() == null) {
            onExecuteFail(null);
            return;
        }
        Music music = new Music();
        music.setType(Music.Type.ONLINE);
        music.setTitle(mBmobMusic.getTitle());
        music.setArtist(mBmobMusic.getArtist_name());
        music.setPath(mBmobMusic.getMusic_link().getUrl());
        // A missing picture leaves coverPath null rather than failing the task.
        if (mBmobMusic.getPic() != null) {
            music.setCoverPath(mBmobMusic.getPic().getUrl());
        }
        onExecuteSuccess(music);
    }
}
