/*
 * Shows new-album entries for one title in a two-column grid, fetched 20 at a time through
 * HttpClient.getMusicNewList. The title comes from arguments set by newInstance and is read in
 * onCreate. The adapter owns the paging offset. initData resets it to 0 and replaces the rows,
 * onPullUp appends the next page, and both advance the offset with addOffset only after a
 * non-empty result. Tapping an album opens MusicNewDetailActivity with its id and title.
 */
package com.free.musicPlayer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.musicPlayer.activity.MusicNewDetailActivity;
import com.free.musicPlayer.adapter.SongNewAdapter;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

/**
 * 歌手新歌
 */
public class SongNew2Fragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {

    private SongNewAdapter adapter;
    private String title;
    private Random random = new Random();
    private int offset = 0;


    /**
     * Stores the title under "title" in the arguments, which onCreate reads back.
     */
    public static SongNew2Fragment newInstance(String title) {

        SongNew2Fragment fragment = new SongNew2Fragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless newInstance set it, so the fragment has to be built through
        // newInstance.
        title = getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    private void initData() {
        // Resetting before the request makes a pull-down always start from the first page again.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists != null && songLists.size() > 0) {
                    // 20 rows report that another page may exist; 14, for example, mark the end.
                    if (songLists.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                    adapter.clear();
                    adapter.addPage(songLists);
                    // Advanced only after a non-empty page, so an empty or failed response leaves
                    // the offset where it was and the next pull-up asks for the same page again.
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

    //设置显示一行两列
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {

        // Two columns laid out vertically.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }


    @Override
    protected void onPullDown() {
        initData();
    }

    @Override
    protected void onPullUp() {
        // Uses the offset left by the last successful load; results are appended to the existing
        // rows, never cleared.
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
        // The detail screen receives the album's id and title from the tapped row.
        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }

    @Override
    public void onSubItemClick(Album data, int position, int resId) {


    }
}
