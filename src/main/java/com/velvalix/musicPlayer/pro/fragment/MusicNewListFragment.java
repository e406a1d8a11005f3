/*
 * Shows a list of online tracks fetched from a Bmob table and plays the one the user taps.
 * Creating the view or pulling down runs one query for up to 20 rows whose type is 2. The results
 * replace the adapter's contents, and the base class is told whether a full page came back;
 * pulling up fetches nothing more. A tap reaches play through the adapter's listener, and play
 * resolves the track asynchronously behind a progress dialog before handing the result to the play
 * service.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MusicNewAdapter;
import com.velvalix.musicPlayer.pro.executor.PlayBmobOnlineMusic;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;

import java.util.List;

public class MusicNewListFragment extends BaseStaggeredFragment implements OnItemClickListener<BmobMusic> {
    public Activity mContext;
    private ProgressDialog mProgressDialog;
    private MusicNewAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The dialog is built here, so play must not run before the view exists.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        // The query callback uses adapter, which only createAdapter assigns, so this call comes
        // after super.onCreateView.
        initData();
        return view;
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MusicNewAdapter();
        // Row taps come back to onItemClick below.
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }


    @Override
    protected void onPullDown() {
        initData();
    }

    @Override
    protected void onPullUp() {
        // There is no paging, because the query always fetches the first rows; a pull-up just ends
        // the refresh and passes false.
        onRefreshFinish(false);
    }

    private void initData() {
        BmobQuery<BmobMusic> query = new BmobQuery<BmobMusic>();
        query.addWhereEqualTo("type", 2);
        query.setLimit(20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> list, BmobException e) {
                // A null or empty list, which includes a failed query, leaves the old rows on
                // screen; the exception itself is never read.
                if (list != null && list.size() > 0) {
                    adapter.clear();
                    adapter.addPage(list);
                    // A full page passes true: 20 rows gives true, while 7 rows gives false.
                    if (list.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                // This runs on every outcome, so the pull-down spinner always stops.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(BmobMusic data, int position) {
        play(data);
    }

    @Override
    public void onSubItemClick(BmobMusic data, int position, int resId) {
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

    /**
     * 播放
     */
    private void play(BmobMusic music) {
        // onPrepare shows the dialog, and each of the two outcome callbacks cancels it before
        // doing anything else.
        new PlayBmobOnlineMusic(getActivity(), music) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                mProgressDialog.cancel();
                getPlayService().play(music);
                ToastUtils.show(getString(R.string.now_play, music.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_play);
            }
        }.execute();
    }
}
