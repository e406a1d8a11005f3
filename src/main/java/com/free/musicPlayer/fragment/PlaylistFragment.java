package com.free.musicPlayer.fragment;

import android.support.v4.app.Fragment;

import com.free.musicPlayer.R;

import java.util.List;

/**
 * The free edition's "play list" tab; its new albums already have a tab of their own.
 */
public class PlaylistFragment extends com.velvalix.musicPlayer.pro.fragment.PlaylistFragment {
    @Override
    protected void addPages(List<Fragment> pages, List<String> titles) {
        pages.add(MusicHotListFragment.newInstance(MusicHotListFragment.TYPE_HOT_MUSIC));
        titles.add(getString(R.string.hot_music));
        pages.add(MusicHotListFragment.newInstance(MusicHotListFragment.TYPE_NEW_MUSIC));
        titles.add(getString(R.string.new_music));
        pages.add(new MusicNewListFragment());
        titles.add(getString(R.string.latest_music));
    }
}
