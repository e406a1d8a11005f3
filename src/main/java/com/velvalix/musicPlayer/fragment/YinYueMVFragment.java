/*
 * Shows music videos in a linear list built on BaseStaggeredFragment, which calls createAdapter
 * and createLayoutManager and reports pull-down and pull-up gestures. initData loads page 1 with
 * 20 items, onPullDown puts a random batch on top, and onPullUp appends the page number the
 * adapter reports. Tapping an item opens a web page for its video id in WebActivity and logs an
 * analytics event.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseStaggeredFragment;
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
    private YinYueMVAdapter adapter;
    private Random random = new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first-page request starts before the base class builds the view; its results are
        // handled later in the callbacks.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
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
        // Kept in a field so the request callbacks can clear, prepend and append items.
        adapter = new YinYueMVAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onItemClick(YinYueMV data, int position) {
        // The page URL is built from the item's video id and the title is passed as the page
        // title.
        WebActivity.startActivity(getActivity(), "http://m2.yinyuetai.com/video.html?id=" + data.getVideoId(), data.getTitle());
        MobclickAgent.onEvent(getActivity(), "MV_list");
    }

    @Override
    public void onSubItemClick(YinYueMV data, int position, int resId) {

    }

    private void initData() {
        HttpClient.getYinYueMVList(1, 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.clear();
                    adapter.addPage(yinYueMVs);
                    // true is passed only when a full page of 20 came back, e.g. 20 items gives
                    // true and 12 gives false.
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
        // Each pull-down asks for a random page from 1 to 100 with a random size from 1 to 19, so
        // repeated pulls show different items.
        int pageNo = random.nextInt(100) + 1;
        int pageSize = random.nextInt(19) + 1;
        HttpClient.getYinYueMVList(pageNo, pageSize, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    // The marker is tagged with the last video id of the new batch; clicking it
                    // scrolls to the top, shows the spinner and reruns onPullDown 500 ms later, as
                    // a manual pull would.
                    adapter.setLastSeeId(yinYueMVs.get(yinYueMVs.size() - 1).getVideoId() + "", new View.OnClickListener() {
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
                    // The batch goes above existing items and the toast reports its size, e.g. 7
                    // items gives a message with 7.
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
        // Requests the adapter's next page, 20 items; a non-empty result is appended and reports
        // true, while empty or failed requests report false and add nothing.
        HttpClient.getYinYueMVList(adapter.getIndex(), 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {
                    adapter.addPage(yinYueMVs);
                    onRefreshFinish(true);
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
}
