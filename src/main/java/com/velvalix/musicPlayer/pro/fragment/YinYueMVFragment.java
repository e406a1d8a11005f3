/*
 * Shows a linear list of music videos inside the base fragment's swipe-refresh and recycler view.
 * initData loads the first 20 at creation, onPullUp appends the page given by the adapter's index,
 * and onPullDown fetches a random slice and places it at the top with a marker that pulls again.
 * Each reply stops the refresh spinner, and the initial and paged loads also tell the base whether
 * more rows may follow. Tapping an item opens its video page in WebActivity.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.activity.WebActivity;
import com.velvalix.musicPlayer.pro.adapter.YinYueMVAdapter;
import com.velvalix.musicPlayer.pro.dialog.MyToast;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.YinYueMV;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

public class YinYueMVFragment extends BaseStaggeredFragment implements OnItemClickListener<YinYueMV> {
    /**
     * Assigned in createAdapter and used by every network callback below.
     */
    private YinYueMVAdapter adapter;
    private Random random = new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request goes out before super.onCreateView; its callback uses adapter, so
        // createAdapter must have run by the time the reply arrives.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {

    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new YinYueMVAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getLayoutID() {
        return 0;
    }

    @Override
    protected void setListener() {

    }

    private void initData() {
        HttpClient.getYinYueMVList(1, 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.clear();
                    adapter.addPage(yinYueMVs);
                    // A full page of 20 signals that more may exist: 20 rows pass true, while 13
                    // rows or an empty reply pass false.
                    if (yinYueMVs.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
            }
        });
    }

    @Override
    protected void onPullDown() {
        // A random page (1..100) and page size (1..19) fetch an arbitrary slice to show as new
        // items.
        int pageNo = random.nextInt(100) + 1;
        int pageSize = random.nextInt(19) + 1;
        HttpClient.getYinYueMVList(pageNo, pageSize, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    // The last item's video id becomes the adapter's last-seen marker; clicking it
                    // scrolls to the top, shows the spinner and runs onPullDown again after 500
                    // ms.
                    adapter.setLastSeeId("" + yinYueMVs.get(yinYueMVs.size() - 1).getVideoId(), new View.OnClickListener() {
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
                    // The batch goes to addTops, and the toast reports its size, e.g. 7 updates
                    // for 7 rows.
                    adapter.addTops(yinYueMVs);
                    MyToast.showToast(getActivity(), "音乐推荐引擎有" + yinYueMVs.size() + "条更新", recyclerView);
                } else {
                    MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                MyToast.showToast(getActivity(), "暂无更新，休息一会", recyclerView);
            }
        });
    }

    @Override
    protected void onPullUp() {
        // The page number comes from adapter.getIndex(); any non-empty reply reports more
        // available, unlike initData, which needs a full 20.
        HttpClient.getYinYueMVList(adapter.getIndex(), 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.addPage(yinYueMVs);
                    onRefreshFinish(true);
                }  else {
                    onRefreshFinish(false);
                }
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
            }
        });
    }

    @Override
    public void onItemClick(YinYueMV data, int position) {
        // The video page address is built from the video id, with the title passed along for the
        // web screen; an analytics event follows each tap.
        WebActivity.startActivity(getActivity(), "http://m2.yinyuetai.com/video.html?id=" + data.getVideoId(), data.getTitle());
        MobclickAgent.onEvent(getActivity(), "MV_list");
    }

    @Override
    public void onSubItemClick(YinYueMV data, int position, int resId) {

    }
}
