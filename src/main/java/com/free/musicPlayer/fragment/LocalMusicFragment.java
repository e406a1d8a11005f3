/*
 * Hosts two tabbed pages, a local-music list and a downloads list, in a ViewPager linked to a
 * TabLayout. init creates both child fragments, builds the pager adapter on the child fragment
 * manager and binds the tabs to it. Public onMusicListUpdate and onItemPlay forward to the
 * local-music page once it exists, and each page selection logs an analytics event.
 */
package com.free.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
import com.velvalix.musicPlayer.pro.fragment.MyMusicFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.musicPlayer.R;
import com.free.musicPlayer.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;

    private FragmentPagerAdapter adapter;

    private MyMusicFragment myMusicFragment;
    private MyDownloadFragment myDownloadFragment;
    /**
     * Parallel lists: index i of fragments and titles is pager page i, and onPageSelected depends
     * on this order (0 local music, 1 downloads).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
        vp.addOnPageChangeListener(this);
        titles.add(getResources().getString(R.string.my_music));
        titles.add(getResources().getString(R.string.my_down));
        fragments.add(myMusicFragment = new MyMusicFragment());
        fragments.add(myDownloadFragment = new MyDownloadFragment());
        tab.setTabMode(TabLayout.MODE_FIXED);
        // Uses the child fragment manager so both pages are nested in this fragment's lifecycle.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
        // Forwards straight away to the newly created local-music page, so it gets the current
        // playing item.
        onItemPlay();
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_local_music_parent;
    }

    public void onMusicListUpdate() {
        // myMusicFragment stays null until init runs, so calls made before then do nothing.
        if (myMusicFragment != null) {
            myMusicFragment.onMusicListUpdate();
        }
    }

    public void onItemPlay() {
        if (myMusicFragment != null) {
            myMusicFragment.onItemPlay();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 log nothing.
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "tab_local");
        } else if (position == 1) {
            MobclickAgent.onEvent(getActivity(), "tab_download");

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
