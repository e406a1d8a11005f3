/*
 * Shows a two-column staggered grid of song lists, each page fetched from HttpClient.getSongList
 * with the "全部" tag. The first load and each pull-down pick a random page number, and the first
 * load stores that number in the adapter. A pull-down prepends extra lists to the top, and a
 * pull-up appends a further page of 20 using the number kept in the adapter. Every callback stops
 * the swipe spinner.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.activity.MusicListBySLActivity;
import com.velvalix.musicPlayer.pro.adapter.SongListAdapter;
import com.velvalix.musicPlayer.pro.dialog.MyToast;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * 歌单
 */
public class SongListFragment extends BaseStaggeredFragment implements OnItemClickListener<SongList> {

    /**
     * Assigned only in createAdapter, so every request and callback here depends on the base class
     * having created the adapter first.
     */
    private SongListAdapter adapter;
    private Random random = new Random();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView must run first, because initData dereferences the adapter it
        // creates.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    private void initData() {
        // The page is stored in the adapter before the request, so a later onPullUp asks for
        // adapter.getIndex() even if this call fails.
        int pageNo = random.nextInt(400);//0-399
        adapter.setIndex(pageNo);
        HttpClient.getSongList(pageNo, 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // A full page allows further loading: 20 lists pass true to onRefreshFinish,
                    // while 12 lists pass false.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // Clearing before addPage makes a repeated initial load replace the grid
                    // rather than extend it.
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
        int pageNo = random.nextInt(400);//0-399
        // A random size as well as a random page varies how many lists each pull-down adds.
        int pageSize = random.nextInt(19) + 1;//1-19
        HttpClient.getSongList(pageNo, pageSize, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {
                // An empty or null result leaves the grid unchanged and only shows a toast.
                if (songLists == null || songLists.size() <= 0) {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                } else {
                    // The listid of the last returned list becomes the marker, converted to a
                    // string by appending "". Its click handler scrolls to the top, shows the
                    // spinner, then repeats this pull-down.
                    adapter.setLastSeeId(songLists.get(songLists.size() - 1).getListid() + "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.smoothScrollToPosition(0);
                            swipeRefresh.setRefreshing(true);
                            // The pull-down is posted after 500 ms instead of run at once, so the
                            // scroll and the spinner start before the new request.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onPullDown();
                                }
                            }, 500);
                        }
                    });
                    // New lists go to the top of the grid, above the lists already shown.
                    adapter.addTops(songLists);
                    MyToast.showToast(getActivity(), "音乐推荐引擎有" + songLists.size() + "条更新", recyclerView);
                }
                // A successful pull-down never calls onRefreshFinish, so the load-more state set
                // by the last load is kept.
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
        // The page number stored by initData is reused here, so a pull-up asks the server for that
        // stored page with a size of 20.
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
        // Besides opening the list's songs, each click logs a "song_list" event to Umeng
        // analytics.
        MobclickAgent.onEvent(getActivity(), "song_list");
    }

    @Override
    public void onSubItemClick(SongList data, int position, int resId) {

    }
}
