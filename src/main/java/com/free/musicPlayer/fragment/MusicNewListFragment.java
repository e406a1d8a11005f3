/*
 * Shows a single-column list of music records fetched from Bmob and plays one when its row is
 * tapped. initData queries for records whose type equals 2 and replaces the adapter's rows with
 * the result. It then reports through onRefreshFinish whether another page may follow and stops
 * the swipeRefresh spinner inherited from BaseStaggeredFragment. Pull-down reruns the same query,
 * and pull-up ends at once. A tap goes through onItemClick to play, which runs PlayBmobOnlineMusic
 * behind a progress dialog and hands the resulting Music to the play service.
 */
package com.free.musicPlayer.fragment;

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

import com.free.musicPlayer.R;
import com.free.musicPlayer.adapter.MusicNewAdapter;
import com.velvalix.musicPlayer.pro.executor.PlayBmobOnlineMusic;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;

import java.util.List;

public class MusicNewListFragment extends BaseStaggeredFragment implements OnItemClickListener<BmobMusic> {
    public Activity mContext;
    private MusicNewAdapter adapter;
    private ProgressDialog mProgressDialog;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // One dialog is kept for the fragment's lifetime; play shows it in onPrepare and cancels
        // it on success or on failure.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        initData();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Kept in a field because initData's callback clears and refills it; registering this
        // fragment routes row taps to onItemClick.
        adapter = new MusicNewAdapter();
        adapter.setListener(this);
        return adapter;
    }

    private void initData() {
        BmobQuery<BmobMusic> query = new BmobQuery<BmobMusic>();
        // At most 20 records with type 2 are read, and no skip is set, so every call reads the
        // same first page.
        query.addWhereEqualTo("type", 2);
        query.setLimit(20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> list, BmobException e) {
                // A null or empty result leaves the current rows untouched and reports no further
                // page. Otherwise a full page of 20 reports that more may follow, while 12 rows,
                // for example, report the end.
                if (list != null && list.size() > 0) {
                    adapter.clear();
                    adapter.addPage(list);
                    if (list.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    onRefreshFinish(false);
                }
                // The spinner is stopped on every path, including when nothing came back.
                swipeRefresh.setRefreshing(false);
            }
        });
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

        // Loading more is not offered here: each pull-up is ended immediately with no further
        // page.
        onRefreshFinish(false);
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

    private void play(BmobMusic music) {
        // The anonymous subclass supplies the three callbacks, and execute starts the work.
        new PlayBmobOnlineMusic(getActivity(), music) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Music music) {
                mProgressDialog.cancel();
                // The play service receives the prepared Music rather than the Bmob record, and
                // the toast names that Music's title.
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
