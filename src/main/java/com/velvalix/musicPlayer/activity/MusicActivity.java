/*
 * Gives the shared launcher an online page and a downloads page. The menu has three entries in
 * order: collected songs, pay and reward video. onQueueChanged and onSongChanged are not
 * overridden, so player events only update the play bar.
 */
package com.velvalix.musicPlayer.activity;

import android.support.v4.app.Fragment;

import com.velvalix.musicPlayer.fragment.MyDownloadFragment;
import com.velvalix.musicPlayer.fragment.OnlineMusicFragment;
import com.velvalix.musicPlayer.pro.activity.BaseMainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The velvalix edition's launcher; its local page is the downloads page.
 */
public class MusicActivity extends BaseMainActivity {

    @Override
    protected Fragment[] createPages() {
        return new Fragment[]{new OnlineMusicFragment(), new MyDownloadFragment()};
    }

    @Override
    protected List<Class<?>> getEntries() {
        return Arrays.<Class<?>>asList(CollectSongsActivity.class, PayActivity.class, RewardVideoActivity.class);
    }
}
