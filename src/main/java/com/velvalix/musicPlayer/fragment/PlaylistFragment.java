/*
 * Fills the parent's pager with two pages: the latest-music list, then the new-album list for the
 * category string from resources. Each page is added together with its title so the two lists stay
 * aligned by index.
 */
package com.velvalix.musicPlayer.fragment;

import android.support.v4.app.Fragment;

import com.velvalix.musicPlayer.R;

import java.util.List;

/**
 * The velvalix edition's "play list" tab; it has no hot list.
 */
public class PlaylistFragment extends com.velvalix.musicPlayer.pro.fragment.PlaylistFragment {
    @Override
    protected void addPages(List<Fragment> pages, List<String> titles) {
        pages.add(new MusicNewListFragment());
        titles.add(getString(R.string.latest_music));
        pages.add(SongNewFragment.newInstance(getString(R.string.new_album_category)));
        titles.add(getString(R.string.new_album));
    }
}
