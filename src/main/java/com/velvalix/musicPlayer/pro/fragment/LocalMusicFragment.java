/*
 * Hosts two tabs, "my music" and downloads, in a ViewPager linked to a TabLayout. init adds titles
 * and child fragments in the same order, so page 0 is the music list and page 1 is downloads;
 * onPageSelected relies on this order for its analytics events. Music-list updates and play
 * changes are passed on only to the first child. init also calls onItemPlay once, after the
 * children are created.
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

public class LocalMusicFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;


    private FragmentPagerAdapter adapter;
    /**
     * Kept in step with titles: each index pairs a page with its tab label.
     */
    private List<Fragment> fragments = new ArrayList<>(); //TAB集合
    private List<String> titles = new ArrayList<>();
    private MyMusicFragment myMusicFragment;
    private MyDownloadFragment myDownloadFragment;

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
        // Registers this fragment as the page listener so that tab switches are reported to
        // analytics.
        vp.addOnPageChangeListener(this);
        titles.add(getResources().getString(R.string.my_music));
        titles.add(getResources().getString(R.string.down_music));
        fragments.add(myMusicFragment = new MyMusicFragment());
        fragments.add(myDownloadFragment = new MyDownloadFragment());
        tab.setTabMode(TabLayout.MODE_FIXED);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new FragmentPagerAdapter(getChildFragmentManager());
        adapter.addAll(fragments);
        adapter.addTitles(titles);
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        // Runs after setupWithViewPager and builds the tabs again from the adapter's titles.
        tab.setTabsFromPagerAdapter(adapter);
        // Passes the current play state to the music child as soon as that child exists.
        onItemPlay();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_local_music_parent;
    }

    /**
     * Safe to call before init: until the children exist, the call does nothing.
     */
    public void onMusicListUpdate() {
        if (myMusicFragment != null) {
            myMusicFragment.onMusicListUpdate();
        }
    }

    /**
     * 当前播放的歌被切换
     */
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
        // The positions follow the order in which init added the fragments; any other position
        // sends no event.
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
