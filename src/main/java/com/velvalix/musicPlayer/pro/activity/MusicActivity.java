/*
 * The pro edition's launcher. It provides an online page then a local page, and a menu with
 * collected songs then pay. Player queue changes and song changes are forwarded to the local page.
 * localMusicFragment is assigned in createPages, which onCreate runs before it registers for
 * player events.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.support.v4.app.Fragment;

import com.velvalix.musicPlayer.pro.fragment.LocalMusicFragment;
import com.velvalix.musicPlayer.pro.fragment.OnlineMusicFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The pro edition's launcher.
 */
public class MusicActivity extends BaseMainActivity {
    private LocalMusicFragment localMusicFragment;

    @Override
    protected Fragment[] createPages() {
        return new Fragment[]{new OnlineMusicFragment(), localMusicFragment = new LocalMusicFragment()};
    }

    @Override
    protected List<Class<?>> getEntries() {
        return Arrays.<Class<?>>asList(CollectSongsActivity.class, PayActivity.class);
    }

    @Override
    protected void onQueueChanged() {
        localMusicFragment.onMusicListUpdate();
    }

    @Override
    protected void onSongChanged() {
        localMusicFragment.onItemPlay();
    }
}
