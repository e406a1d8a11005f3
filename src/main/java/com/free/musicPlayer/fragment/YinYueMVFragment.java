/*
 * Shows music videos for the "ML" category in a single-column RecyclerView, which it supplies to
 * the base fragment through its create hooks. The first load replaces the list with page 1 of 20,
 * pull-up appends the page the adapter reports, and pull-down puts a random batch on top with a
 * marker where the older rows begin. Tapping a row opens the video's web page and logs an
 * analytics event.
 */
package com.free.musicPlayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.activity.WebActivity;
import com.velvalix.musicPlayer.pro.adapter.YinYueMVAdapter;
import com.velvalix.musicPlayer.pro.dialog.MyToast;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.YinYueMV;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

/**
 * mv 列表
 */

public class YinYueMVFragment extends BaseStaggeredFragment implements OnItemClickListener<YinYueMV>{
    private YinYueMVAdapter adapter;
    /**
     * Picks the random page and page size for each pull-down.
     */
    private Random random = new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initData only starts the request; the adapter and refresh view are used only inside its
        // callbacks.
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
        adapter=new YinYueMVAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // One vertical column of rows.
        return new LinearLayoutManager(getActivity());
    }


    private void initData(){
        // Page 1 of 20 replaces the list. A full 20 rows keeps load-more on, while fewer or none
        // turns it off, and the spinner stops either way.
        HttpClient.getYinYueMVList(1, 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {

                    adapter.clear();

                    adapter.addPage(yinYueMVs);
                    if (yinYueMVs.size() >= 20) {
                        //更新完成 加载更多
                        onRefreshFinish(true);
                    }else{
                        //更新完成 不加载更多
                        onRefreshFinish(false);
                    }
                } else {
                    //更新完成 不加载更多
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
        // Pull-down asks for a random page from 1 to 100 with a random size from 1 to 19. The rows
        // are added above the current ones, not in place of them.
        int pageNo = random.nextInt(100) + 1;
        int pageSize=random.nextInt(19) + 1;
        HttpClient.getYinYueMVList(pageNo, pageSize, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {

                    // The last fetched row's video id marks where the new rows end. Clicking that
                    // marker scrolls to the top, shows the spinner and reruns onPullDown after 500
                    // ms.
                    adapter.setLastSeeId(""+yinYueMVs.get(yinYueMVs.size()-1).getVideoId(), new View.OnClickListener() {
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

                    adapter.addTops(yinYueMVs);

                    // The toast reports how many rows this batch added, for example 7 for a 7-row
                    // reply.
                    MyToast.showToast(getActivity(), "华语音乐推荐引擎有" + yinYueMVs.size() + "条更新", recyclerView);
                } else {
                    // An empty reply and a failure show the same no-updates toast and leave the
                    // list unchanged.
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
        // Appends the page number the adapter reports. Any non-empty reply keeps load-more on,
        // unlike the first load, which needs a full 20.
        HttpClient.getYinYueMVList(adapter.getIndex(), 20, "ML", new HttpCallback<List<YinYueMV>>() {
            @Override
            public void onSuccess(List<YinYueMV> yinYueMVs) {
                if (yinYueMVs != null && yinYueMVs.size() > 0) {

                    adapter.addPage(yinYueMVs);
                    //更新完成 加载更多
                    onRefreshFinish(true);
                } else {
                    //更新完成 不加载更多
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
        // The video id is appended to a fixed web page address, and the row's title becomes the
        // screen title.
        WebActivity.startActivity(getActivity(),
                "http://m2.yinyuetai.com/video.html?id=" + data.getVideoId(),
                data.getTitle());
        // Logged after the web screen has been asked to open.
        MobclickAgent.onEvent(getActivity(), "MV_list");
    }

    @Override
    public void onSubItemClick(YinYueMV data, int position, int resId) {

    }
}
