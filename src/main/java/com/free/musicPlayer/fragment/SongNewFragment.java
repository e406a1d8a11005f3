/*
 * Lists new albums for the category passed in as title, in a two-column staggered grid built
 * through the base fragment's create and pull hooks. Each load asks for 20 albums from offset 0.
 * When any come back, they replace the adapter's contents and its offset moves on. Pull-up never
 * fetches, and tapping an album opens its detail screen.
 */
package com.free.musicPlayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.free.musicPlayer.activity.MusicNewDetailActivity;
import com.velvalix.musicPlayer.pro.activity.NewSongsActivity;
import com.free.musicPlayer.adapter.SongNewAdapter;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.List;
import java.util.Random;

public class SongNewFragment extends BaseStaggeredFragment implements OnItemClickListener<Album> {

    /**
     * Created in createAdapter with this fragment as its click listener; it also holds the paging
     * offset sent with each request.
     */
    private SongNewAdapter adapter;
    private String title;
    private Random random = new Random();
    private int offset = 0;

    /**
     * The title travels in the arguments bundle under the key "title" and is read back in
     * onCreate, so it is still there when the system recreates the fragment.
     */
    public static SongNewFragment newInstance(String title){
        SongNewFragment fragment=new SongNewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        fragment.setArguments(bundle);
        return fragment;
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
        adapter=new SongNewAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to come from newInstance; without arguments, getArguments()
        // returns null.
        title=getArguments().getString("title");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        setNoMoreDataText("获取更多最新专辑");
        // Every new view starts a fresh first-page load.
        initData();
        return view;
    }

    private void initData(){
        // The offset is reset before the request, so a pull-down always refetches from the start;
        // it only advances, through addOffset, once a non-empty page has been shown.
        adapter.setOffset(0);
        HttpClient.getMusicNewList(adapter.getOffset(), 20, title, new HttpCallback<List<Album>>() {
            @Override
            public void onSuccess(List<Album> songLists) {
                if (songLists!=null&&songLists.size()>0){
                    // A full page of 20 means more may exist, so the refresh ends with load-more
                    // on; a 20-row reply gives true, a 7-row reply gives false.
                    if (songLists.size()>=20){
                        onRefreshFinish(true);
                    }else {
                        onRefreshFinish(false);
                    }
                    adapter.clear();
                    adapter.addPage(songLists);
                    adapter.addOffset();
                }else {
                    onRefreshFinish(false);
                }
                // The spinner is stopped on every success branch as well as on failure.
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
    protected void onPullDown() {
       initData();
    }

    @Override
    protected void onPullUp() {
        // Pull-up fetches nothing: it reports that there is no more data and stops the spinner.
        onRefreshFinish(false);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(Album data, int position) {

        MusicNewDetailActivity.startActivity(getActivity(), data.getAlbum_id(), data.getTitle());
    }

    @Override
    protected void onOther() {
        Intent intent = new Intent(getActivity(), NewSongsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSubItemClick(Album data, int position, int resId) {

    }
}
