/*
 * Fetches up to 20 BmobMusic records whose "type" column equals 2 from Bmob and shows them in a
 * vertical list inside the staggered base fragment. The query runs once when the view is created
 * and again on every pull-down. Pull-up never loads more. Tapping a row hands the record to
 * PlayBmobOnlineMusic, which resolves it to a Music and passes it to the play service. The
 * progress dialog built in onCreateView is shared by every play attempt.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseStaggeredFragment;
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

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.adapter.MusicNewAdapter;
import com.velvalix.musicPlayer.pro.executor.PlayBmobOnlineMusic;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;

import java.util.List;

/**
 * 最新音乐
 */

public class MusicNewListFragment extends BaseStaggeredFragment implements OnItemClickListener<BmobMusic>{

    private MusicNewAdapter adapter;
    /**
     * Built in onCreateView. play() shows it while a track is being prepared and cancels it on
     * both success and failure.
     */
    private ProgressDialog mProgressDialog;
    public Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Built before initData runs, so it already exists when the play callbacks use it.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        initData();
        return view;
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
        // Kept in a field because initData's callback clears and refills this same adapter on each
        // query.
        adapter = new MusicNewAdapter();
        adapter.setListener(this);
        return adapter;
    }


    /**
     * 查询数据
     */
    private void initData() {
        BmobQuery<BmobMusic> query = new BmobQuery<>();
        // Limits the result to one page of 20. The size check in the callback compares against
        // this same number.
        query.addWhereEqualTo("type",2);
        query.setLimit(20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> list, BmobException e) {
                // A non-empty result replaces the whole list. For example, 20 rows gives
                // onRefreshFinish(true) and 7 rows gives false. A null or empty list, including a
                // failed query, since e is never read, gives false and leaves the old rows in
                // place.
                if (list!=null && list.size()>0){
                    adapter.clear();
                    adapter.addPage(list);
                    if (list.size()>=20){
                        onRefreshFinish(true);
                    }else{
                        onRefreshFinish(false);
                    }
                }else{
                    onRefreshFinish(false);
                }
                // Runs on every outcome, so the pull-down indicator always stops.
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
        // Ends a pull-up at once with false, so the list never grows past the first page of 20.
        onRefreshFinish(false);
    }

    @Override
    public void onItemClick(BmobMusic data, int position) {
        play(data);
    }

    @Override
    public void onSubItemClick(BmobMusic data, int position, int viewId) {

    }

    private void play(BmobMusic music) {
        // The dialog opens in onPrepare and is cancelled in both result callbacks, so either
        // outcome closes it.
        new PlayBmobOnlineMusic(getActivity(),music) {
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
