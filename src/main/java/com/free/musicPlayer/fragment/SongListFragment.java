/*
 * Shows song lists in a two-column staggered grid fetched with HttpClient.getSongList for one
 * fixed category, and opens MusicListBySLActivity for a tapped list. initData picks a random page
 * from 0 to 399, stores it in the adapter with setIndex and replaces the rows with up to 20
 * results. onPullUp reads the page back through adapter.getIndex and appends 20 more. onPullDown
 * puts a random-sized batch from another random page on top and shows a toast with how many
 * arrived. Every request ends by stopping the swipeRefresh spinner.
 */
package com.free.musicPlayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.activity.MusicListBySLActivity;
import com.free.musicPlayer.adapter.SongListAdapter;
import com.velvalix.musicPlayer.pro.dialog.MyToast;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * 歌单列
 */
public class SongListFragment extends BaseStaggeredFragment implements OnItemClickListener<SongList> {

    private SongListAdapter adapter;
    /**
     * One Random instance serves the first load and every pull-down.
     */
    private Random random = new Random();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();//请求网络获得歌单数据
        return view;
    }

    private void initData() {
        // nextInt(400) yields 0 to 399, so a fresh view opens on an unpredictable page, which the
        // adapter keeps for onPullUp.
        int pageNo = random.nextInt(400);
        adapter.setIndex(pageNo);
        //getSongList 获取歌单列表
        HttpClient.getSongList(pageNo, 20, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {

                if (songLists != null && songLists.size() > 0) {
                    // A full page of 20 reports that more may follow, while 7, for example,
                    // reports the end; rows are replaced only when something came back.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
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

        // Two columns laid out vertically.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void onPullDown() {
        // This page number is drawn fresh and never passed to setIndex, so onPullUp keeps using
        // the index stored by initData.
        int pageNo = random.nextInt(400);
        // Size is random from 1 to 19.
        int pageSize = random.nextInt(19) + 1;
        HttpClient.getSongList(pageNo, pageSize, "全部", new HttpCallback<List<SongList>>() {
            @Override
            public void onSuccess(List<SongList> songLists) {

                if (songLists != null && songLists.size() > 0) {
                    // The id of the last returned list goes to the adapter with a click handler.
                    // That handler scrolls to the top, shows the spinner and repeats this
                    // pull-down after 500 ms.
                    adapter.setLastSeeId(songLists.get(songLists.size() - 1).getListid() + "", new View.OnClickListener() {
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
                    // New lists are put above the existing ones rather than replacing them, so
                    // repeated pulls keep lengthening the list.
                    adapter.addTops(songLists);
                    // The toast gives the batch size, for example 7 when seven lists came back.
                    MyToast.showToast(getActivity(), "华语音乐推荐引擎有" + songLists.size() + "条更新", recyclerView);
                } else {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                // A failed pull-down reports no further page, the same as the other requests here.
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onPullUp() {
        // Requests 20 items at the adapter's stored page index; any non-empty result reports that
        // more may follow, even a short one of 3.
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
        // The analytics event is sent after the list activity has been started.
        MobclickAgent.onEvent(getActivity(), "song_list");
    }

    @Override
    public void onSubItemClick(SongList data, int position, int resId) {

    }
}
