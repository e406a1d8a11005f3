/*
 * Shows new albums for the title passed to newInstance in a two-column staggered grid, fetched 20
 * at a time from HttpClient.getMusicNewList. The adapter keeps the paging offset. The initial load
 * and each pull-down reset the offset to 0 and replace the grid. Each pull-up fetches at the
 * current offset and appends, and only non-empty results advance the offset.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.activity.MusicNewDetailActivity;
import com.velvalix.musicPlayer.pro.adapter.SongNewAdapter;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * 新歌
 */
public class SongNew2Fragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {

    private SongNewAdapter adapter;
    /**
     * The title is sent as the category argument of every getMusicNewList request.
     */
    private String title;
    private Random random = new Random();
    private int offset = 0;

    /**
     * The title travels in the arguments bundle, and onCreate reads it back from there, so
     * instances need to be built through this method.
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
        // getArguments() is used without a null check, so this depends on the bundle set in
        // newInstance.
        title = getArguments().getString("title");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // initData reads the adapter, which exists only after super.onCreateView has called
        // createAdapter.
        initData();
        return view;
    }

    private void initData() {

        // Resetting the offset to 0 makes this a full reload, both on first display and on every
        // pull-down.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // Only a full page of 20 albums passes true to onRefreshFinish; for example, 7
                    // albums pass false.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.clear();
                    adapter.addPage(songLists);
                    // The offset moves forward only after albums were added, so an empty or failed
                    // load leaves it unchanged.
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
        // A pull-down is a full reload rather than a fetch of newer items.
        initData();
    }

    @Override
    protected void onPullUp() {
        // The current adapter offset selects which 20 albums come next, continuing from the last
        // successful load.
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    // No clear here: new albums are added after the ones already shown.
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
        // Opens the album's detail screen using the album id and title.
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }


    @Override
    public void onSubItemClick(Album data, int position, int resId) {

    }
}
