/*
 * Supplies the shared launcher with an online page and a local page, and a menu with the pay
 * screen as its only entry. Player queue changes and song changes are forwarded to the local page.
 */
package com.free.musicPlayer.activity;

import android.support.v4.app.Fragment;

import com.free.musicPlayer.fragment.LocalMusicFragment;
import com.free.musicPlayer.fragment.OnlineMusicFragment;
import com.velvalix.musicPlayer.pro.activity.BaseMainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The free edition's launcher.
 */
public class MusicActivity extends BaseMainActivity {
    private LocalMusicFragment localMusicFragment;

    @Override
    protected Fragment[] createPages() {
        // The local page is kept while the array is built. onCreate calls createPages before
        // listenToPlayer registers for player events, so the field is set before either forward
        // can run.
        return new Fragment[]{new OnlineMusicFragment(), localMusicFragment = new LocalMusicFragment()};
    }

    @Override
    protected List<Class<?>> getEntries() {
        return Arrays.<Class<?>>asList(PayActivity.class);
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
