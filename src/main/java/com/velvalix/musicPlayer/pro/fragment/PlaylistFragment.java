/*
 * Builds a scrollable tab strip over a pager. addPages fills parallel lists of pages and titles,
 * the pager adapter receives both in the same order, and the tabs take their labels from that
 * adapter. A subclass overrides addPages to change the pages and must keep the two lists the same
 * length and order.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

/**
 * The "play list" tab: the hot and new Bmob lists, the latest uploads and the new-albums preview
 * as inner tabs. Each edition's subclass names its own pages.
 */
public class PlaylistFragment extends BaseFragment {
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;

    @Override
    protected void init() {
        List<Fragment> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        addPages(pages, titles);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(pages);
        adapter.addTitles(titles);
        // Scrollable mode lets the tabs run wider than the screen instead of being squeezed to
        // fit.
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp.setAdapter(adapter);
        // This runs after the adapter is set, because setupWithViewPager builds the tabs from the
        // adapter's page titles.
        tab.setupWithViewPager(vp);
    }

    protected void addPages(List<Fragment> pages, List<String> titles) {
        pages.add(MusicHotListFragment.newInstance(MusicHotListFragment.TYPE_HOT_MUSIC));
        titles.add(getString(R.string.hot_music));
        pages.add(MusicHotListFragment.newInstance(MusicHotListFragment.TYPE_NEW_MUSIC));
        titles.add(getString(R.string.new_music));
        pages.add(new MusicNewListFragment());
        titles.add(getString(R.string.latest_music));
        pages.add(SongNewFragment.newInstance(getString(R.string.new_album_category)));
        titles.add(getString(R.string.new_album));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_local_music_parent;
    }
}
