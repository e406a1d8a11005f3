/*
 * Shows new albums for a title in a two-column staggered grid, loaded once per display. initData
 * resets the adapter's offset to 0 and fetches 20 albums, and each pull-down repeats that reload.
 * A pull-up makes no request and at once reports no further data. The onOther hook instead opens
 * NewSongsActivity, and clicking an album opens its detail screen.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.activity.MusicNewDetailActivity;
import com.velvalix.musicPlayer.pro.activity.NewSongsActivity;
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
public class SongNewFragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {

    private SongNewAdapter adapter;
    /**
     * Set from the arguments bundle in onCreate and passed as the category of each request.
     */
    private String title;
    private Random random = new Random();
    private int offset = 0;

    /**
     * This is the only place the title is put into the arguments, and onCreate requires those
     * arguments to be present.
     */
    public static SongNewFragment newInstance(String title) {
        SongNewFragment fragment = new SongNewFragment();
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
        // The label is set before the first request runs, so it is already in place when that load
        // finishes with no more data.
        setNoMoreDataText("获取更多最新专辑");
        initData();
        return view;
    }

    private void initData() {

        // Starting at offset 0 means every load shows the first 20 albums again.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // For example, 20 albums pass true to onRefreshFinish, while 15 pass false.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.clear();
                    adapter.addPage(songLists);
                    // The offset is advanced here, but no request in this class reads it at a
                    // nonzero value, because initData always resets it first.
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
        initData();
    }

    @Override
    protected void onPullUp() {
        // Paging is turned off here: pulling up only ends the load as if no data remained and
        // hides the spinner.
        onRefreshFinish(false);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onOther() {
        // Further albums are reached by opening NewSongsActivity, not by paging within this
        // fragment.
        startActivity(new Intent(getActivity(), NewSongsActivity.class));
    }

    @Override
    public void onItemClick(Album data, int position) {
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }


    @Override
    public void onSubItemClick(Album data, int position, int resId) {

    }
}
