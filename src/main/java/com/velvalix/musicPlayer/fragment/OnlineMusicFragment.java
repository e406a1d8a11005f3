/*
 * Hosts five online-music pages in a ViewPager with a scrollable TabLayout above it. init fills a
 * title list and a fragment list in matching order and gives both to one pager adapter. That
 * adapter runs on the child fragment manager, so the pages are nested in this fragment. The tabs
 * are then wired to the pager. As a page-change listener, the fragment sends an analytics event
 * when certain pages are selected; the other page callbacks do nothing.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener{

    @Bind(R.id.vp)
    private ViewPager vp;
    @Bind(R.id.tab)
    private TabLayout tab;

    private FragmentPagerAdapter adapter;

    /**
     * Kept parallel with titles: titles at index i labels fragments at index i. Both are filled in
     * init in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void init() {
        // Registers this fragment so onPageSelected receives page changes and can send the
        // analytics events.
        vp.addOnPageChangeListener(this);
        titles.add(getResources().getString(R.string.today_recommend));
        titles.add(getResources().getString(R.string.recently_search));
        titles.add(getResources().getString(R.string.play_list));
        titles.add(getResources().getString(R.string.song_list));
        titles.add(getResources().getString(R.string.song_mv));
        fragments.add(new TodayRecommendFragment());
        fragments.add(new SearchMusicFragment());
        fragments.add(new PlaylistFragment());
        fragments.add(new SongListFragment());
        fragments.add(new YinYueMVFragment());
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // getChildFragmentManager is used because these pages live inside this fragment rather
        // than directly in the activity.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        // setupWithViewPager links tab taps to page changes. The tab labels come from the
        // adapter's titles, which are in fragment order.
        tab.setupWithViewPager(vp);
        tab.setTabsFromPagerAdapter(adapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_online_music;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions 0, 2, 3 and 4 send an analytics event, and the second page sends none. Reordering
        // the pages changes which event each page reports.
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "tab_today");
        } else if (position == 2) {
            MobclickAgent.onEvent(getActivity(), "tab_play_list");
        } else if (position == 3) {
            MobclickAgent.onEvent(getActivity(), "tab_song_list");
        }else if (position == 4) {
            MobclickAgent.onEvent(getActivity(), "tab_mv");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
