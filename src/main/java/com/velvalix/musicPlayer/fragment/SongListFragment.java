/*
 * Shows a two-column staggered grid of recommended song lists fetched over HTTP, and starts each
 * load from a randomly chosen page. initData fills the grid when the view is created and stores
 * the chosen page number in the adapter. onPullUp later reads that number back to append more
 * items. onPullDown fetches a random-sized batch from another random page and puts it at the top.
 * Every HTTP callback ends by stopping the swipe-refresh spinner, and tapping a card opens that
 * list's tracks.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseStaggeredFragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.activity.MusicListBySLActivity;
import com.velvalix.musicPlayer.adapter.SongListAdapter;
import com.velvalix.musicPlayer.pro.dialog.MyToast;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * 推荐歌单的Fragment
 */
public class SongListFragment extends BaseStaggeredFragment implements OnItemClickListener<SongList> {

    /**
     * Shared by initData and onPullDown to pick page numbers and batch sizes, so each load can
     * show different content.
     */
    private Random random = new Random();
    private SongListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is built first because initData uses adapter, which is assigned only in
        // createAdapter.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    private void initData() {
        // The page is 0 to 399 inclusive. Storing it in the adapter lets onPullUp continue from
        // this same page later.
        int pageNo = random.nextInt(400);
        adapter.setIndex(pageNo);
        HttpClient.getSongList(pageNo, 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // A full page of 20 passes true to onRefreshFinish. A short page, such as 12
                    // items, passes false, as does an empty or null list below.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // Clearing before adding makes a repeat call replace the grid rather than
                    // append to it.
                    adapter.clear();
                    adapter.addPage(songLists);
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new SongListAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void onPullDown() {
        // pageNo is 0 to 399 and pageSize is 1 to 19. For example, if nextInt(19) returns 6, the
        // request asks for 7 items.
        int pageNo = random.nextInt(400);
        int pageSize = random.nextInt(19) + 1;
        HttpClient.getSongList(pageNo, pageSize, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // The last returned item's list id becomes the adapter's last-seen marker. Its
                    // click handler scrolls to the top, shows the spinner and runs onPullDown
                    // again after 500 ms, so tapping the marker repeats this pull.
                    adapter.setLastSeeId(songLists.get(songLists.size()-1).getListid()+"", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.smoothScrollToPosition(0);
                            swipeRefresh.setRefreshing(true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onPullDown();
                                }
                            }, 500);
                        }
                    });
                    // New items go at the top instead of being appended. The toast reports how
                    // many arrived, for example 7 for the batch above.
                    adapter.addTops(songLists);
                    MyToast.showToast(getActivity(), "音乐推荐引擎有" + songLists.size() + "条更新", recyclerView);
                } else {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    protected void onPullUp() {
        // Reads the page number that initData stored. Here any non-empty result passes true to
        // onRefreshFinish, even one shorter than 20, unlike initData.
        HttpClient.getSongList(adapter.getIndex(), 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    onRefreshFinish(true);
                    adapter.addPage(songLists);
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(SongList data, int position) {
        MusicListBySLActivity.startActivity(getActivity(), data.getListid(), data.getTitle());
        // Umeng analytics event, recorded after the screen is started.
        MobclickAgent.onEvent(getActivity(), "song_list");
    }

    @Override
    public void onSubItemClick(SongList data, int position, int resId) {

    }
}
