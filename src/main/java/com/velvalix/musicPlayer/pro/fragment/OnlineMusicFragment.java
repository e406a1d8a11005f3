/*
 * Hosts five online-music pages in a ViewPager under a scrollable TabLayout and reports page
 * switches to analytics. init fills the titles and fragments lists in parallel order and gives
 * both to a pager adapter backed by the child fragment manager. It then links the tabs to the
 * pager, so the tab labels come from the adapter. The fragment is also the pager's page-change
 * listener, and of the three callbacks only page selection does anything.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

public class OnlineMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    /**
     * Index i here must match index i in titles, because the pager shows fragment i under title i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private FragmentPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    protected void init() {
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
        // Scrollable mode lets the five tabs keep their natural widths and scroll sideways when
        // they do not fit.
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The child manager is used because these pages are nested inside this fragment, which
        // ties their lifecycle to it.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the tab and
        // page selection in step.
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
        // Analytics events are keyed by position, so reordering tabs changes what each event
        // counts. Position 1 sends none.
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "tab_today");
        } else if (position == 2) {
            MobclickAgent.onEvent(getActivity(), "tab_play_list");
        }else if (position == 3) {
            MobclickAgent.onEvent(getActivity(), "tab_song_list");
        }else if (position == 4) {
            MobclickAgent.onEvent(getActivity(), "tab_mv");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
