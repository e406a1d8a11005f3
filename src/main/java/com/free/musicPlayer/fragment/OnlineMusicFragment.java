/*
 * Hosts the online music tabs: a scrollable TabLayout over a ViewPager with five child fragments.
 * init fills the title and fragment lists in the same order. It then hands both lists to a
 * FragmentPagerAdapter built on the child fragment manager and links the tabs to the pager. Page
 * changes reach onPageSelected, which logs an analytics event for each page except the second.
 */
package com.free.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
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

/**
 * Description:在线歌曲的切换tab
 */
public class OnlineMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tab)
    private TabLayout tab;

    /**
     * viewPager切换
     */
    @Bind(R.id.vp)
    private ViewPager vp;
    /**
     * fragments and titles are matched by index, so the nth title labels the nth page; adding to
     * one list without the other misaligns the tabs.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private List<String> titles=new ArrayList<>();
    private FragmentPagerAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * 加载布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        return view;
    }

    /**
     * 初始化一些数据
     */
    @Override
    protected void init() {
        //给viewpager添加pager切换监听
        vp.addOnPageChangeListener(this);
        titles.add("今日推荐");
        titles.add("新歌速递");
        titles.add(getResources().getString(R.string.play_list));
        titles.add("歌单");
        titles.add("音悦MV");

        // Only the second page receives an argument, through newInstance; the others are created
        // with no arguments.
        fragments.add(new TodayRecommendFragment());
        fragments.add(SongNewFragment.newInstance("推荐"));
        fragments.add(new PlaylistFragment());
        fragments.add(new SongListFragment());
         fragments.add(new YinYueMVFragment());


        //tablayout可滚动
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The child fragment manager is used because these pages are nested inside this fragment
        // rather than the activity.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        //一次性添加
        adapter.addAll(fragments);
        //添加标题
        adapter.addTitles(titles);
        // The adapter must be set on the pager before setupWithViewPager, which builds the tabs
        // from the adapter's page titles.
        vp.setAdapter(adapter);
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

        // Analytics event ids are chosen by page index, and the second page logs nothing.
        // Reordering the tabs changes which event each page reports.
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
