/*
 * Shows new albums for one category in a two-column staggered grid and pages through them by an
 * offset that the adapter keeps. The category title arrives in the arguments Bundle built by
 * newInstance, is read in onCreate and is sent with every request. initData resets the offset to
 * 0, replaces the grid with the first page and advances the offset. onPullUp fetches from the
 * current offset, appends the results and advances again, while a pull-down simply runs initData.
 * Tapping an album opens its detail screen.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseStaggeredFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.activity.MusicNewDetailActivity;
import com.velvalix.musicPlayer.adapter.SongNewAdapter;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * 新歌速递的Fragment
 */
public class SongNew2Fragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {

    private Random random = new Random();
    private SongNewAdapter adapter;

    private int offset = 0;
    private String title;

    /**
     * Use this factory rather than the constructor, because onCreate reads the "title" argument
     * and the arguments would otherwise be unset.
     */
    public static SongNew2Fragment newInstance(String title) {
        SongNew2Fragment fragment = new SongNew2Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    /**
     * 重置偏移量并重新加载第一页数据
     */
    private void initData() {
        // The offset goes back to 0 before the request so that the request reads as the first
        // page.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // 20 or more items passes true to onRefreshFinish. Fewer items, or none,
                    // passes false.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.clear();
                    adapter.addPage(songLists);
                    // The offset advances only after a non-empty page is added. An empty or failed
                    // response leaves it unchanged, so the next pull-up asks for the same position
                    // again.
                    adapter.addOffset();
                } else {
                    onRefreshFinish(false);
                }
                // Runs on every success path, whether loaded or empty, so the spinner stops either
                // way. onFail does the same.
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
        adapter = new SongNewAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected void onPullDown() {
        initData();
    }

    @Override
    protected void onPullUp() {
        // Pages the same way as initData but without clear, so the results are appended after what
        // is already shown.
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.addPage(songLists);
                    adapter.addOffset();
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
    public void onItemClick(Album data, int position) {
        // Opens the album detail screen with the album's id and title.
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }

    @Override
    public void onSubItemClick(Album data, int position, int resId) {

    }
}
