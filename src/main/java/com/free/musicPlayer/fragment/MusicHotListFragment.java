/*
 * Shows one of two online song lists fetched from a Bmob table, chosen by the type argument: hot
 * songs sorted by listen count or new songs sorted by creation time. It pages 20 records at a
 * time, replacing the list on pull-down and appending on pull-up, and reports each outcome to the
 * base class through onRefreshFinish so the footer and scroll paging update. Clicking a song plays
 * it and increments its listen_count on the server. The per-item menu offers share, ringtone setup
 * with a WRITE_SETTINGS check, and download, and several actions roll a random chance to call
 * loadAD.
 */
package com.free.musicPlayer.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.free.musicPlayer.R;
import com.free.musicPlayer.adapter.MusicHotAdapter;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadBmobMusic;
import com.velvalix.musicPlayer.pro.executor.PlayBmobOnlineMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicHotListFragment extends BaseStaggeredFragment implements
        OnItemClickListener<BmobMusic> {

    /**
     * Any type value other than TYPE_HOT_MUSIC is handled as the new-music list, both in queries
     * and in analytics.
     */
    public static final int TYPE_HOT_MUSIC = 0x01;
    public static final int TYPE_NEW_MUSIC = 0x02;
    private static final int REQUEST_WRITE_SETTINGS = 1;
    private int type;
    private MusicHotAdapter adapter;
    /**
     * Shared by play and download; created in onCreateView, so item clicks must come after the
     * view exists.
     */
    private ProgressDialog mProgressDialog;

    private List<BmobMusic> onlineMusics = new ArrayList<>();

    /**
     * onCreate reads getArguments() without a null check, so instances must come from this
     * factory.
     */
    public static Fragment newInstance(int type) {
        MusicHotListFragment fragment = new MusicHotListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // super runs first because it calls createAdapter, which assigns adapter before initData
        // uses it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        initData();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new MusicHotAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());

    }

    /**
     * Loads the first page and replaces the current contents; used at view creation and on
     * pull-down.
     */
    private void initData() {

        BmobQuery<BmobMusic> query = new BmobQuery<BmobMusic>();
        if (type == TYPE_HOT_MUSIC) {
            query.addWhereEqualTo("type", 1);
            query.order("-listen_count");
        } else {
            query.addWhereEqualTo("type", 2);
            query.order("-createdAt");
        }

        // The page size of 20 also appears in the skip formula of onPullUp and in the full-page
        // check below, so all three must change together.
        query.setLimit(20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> list, BmobException e) {
                // A failed query arrives without a list and is handled like an empty result, and
                // it says so.
                if (null != list && list.size() > 0) {
                    onlineMusics.clear();
                    onlineMusics.addAll(list);
                    adapter.clear();
                    adapter.addPage(list);

                    // Only a full page leaves paging armed: 20 results gives true, while 12
                    // results means the list is complete and gives false.
                    if (list.size() >= 20) {
                        onRefreshFinish(true);
                    } else {
                        onRefreshFinish(false);
                    }
                } else {
                    if (e != null) {
                        ToastUtils.show(R.string.load_fail);
                    }
                    onRefreshFinish(false);
                }
                // Reached on every path, so the pull-down spinner always stops after a reply.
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
        BmobQuery<BmobMusic> query = new BmobQuery<BmobMusic>();
        if (type == TYPE_HOT_MUSIC) {
            query.addWhereEqualTo("type", 1);
            query.order("-listen_count");
        } else {
            query.addWhereEqualTo("type", 2);
            query.order("-createdAt");
        }
        query.setLimit(20);
        // The offset comes from the adapter's page index; if getIndex() returns 2, the query skips
        // 20 records and fetches records 21 to 40.
        query.setSkip((adapter.getIndex() - 1) * 20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> list, BmobException e) {
                if (null != list && list.size() > 0) {

                    onlineMusics.addAll(list);
                    adapter.addPage(list);
                    // Any non-empty page re-arms paging, even one shorter than 20; paging stops
                    // only when a later query returns nothing or fails, and a failure here shows
                    // no toast.
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);

                }
                swipeRefresh.setRefreshing(false);

            }
        });
    }

    @Override
    public void onItemClick(final BmobMusic data, int position) {
        play(data);
        // The row is selected right away, while playback is still being prepared asynchronously.
        adapter.select(position);
        // Increments listen_count on the stored record, the field the hot list sorts by. An update
        // failure is only logged, so playback does not depend on it.
        data.increment("listen_count");
        data.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    Log.e("aaa", e.toString());
                }
            }
        });
        Random random = new Random();
        // nextInt gives 0 to AD_POPUP_NUM - 1, so the chance is 1 in AD_POPUP_NUM; with 5 that is
        // 20%, with 1 it never fires, and a value of 0 or below throws.
        int num = random.nextInt(AppConfig.AD_POPUP_NUM);
        if (num == 1) {
            loadAD();
        }
        if (type == TYPE_HOT_MUSIC) {
            MobclickAgent.onEvent(getActivity(), "music_type_hot");
        } else {
            MobclickAgent.onEvent(getActivity(), "music_type_new");
        }
    }

    @Override
    public void onSubItemClick(final BmobMusic data, int position, int resId) {
        // Only the more button opens a menu; other sub-item ids are ignored.
        if (resId == R.id.iv_more) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(data.getTitle());
            String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(data.getArtist_name(), data.getTitle());
            dialog.setItems(R.array.hot_music_more_dialog,

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The indexes must follow the entry order of the hot_music_more_dialog
                            // array: share, ringtone, download.
                            switch (which) {
                                case 0:
                                    share(data);
                                    break;
                                case 1:
                                    setRingtone(data.getMusic_link().getUrl(), data.getTitle());
                                    break;
                                case 2:
                                    download(data);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
            dialog.show();
        }
    }

    private void share(BmobMusic music) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name, song title and the song file's URL, filled into the
        // share_music format string.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_music,
                getString(R.string.app_name), music.getTitle(),
                music.getMusic_link().getUrl()));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void download(final BmobMusic music) {
        // The download task shows the shared progress dialog before it starts and cancels it on
        // success or failure.
        new DownloadBmobMusic(getActivity(), music) {

            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();
                ToastUtils.show(getString(R.string.now_download,
                        music.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_download);
            }
        }.execute();
        // The ad roll is posted one second later, whether or not the download has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int num = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (num == 1) {
                    loadAD();
                }
            }
        }, 1000);

    }

    /**
     * 设置铃声
     */
    private void setRingtone(String url, String songName) {
        // From API 23, changing the ringtone needs WRITE_SETTINGS. Without it the user is sent to
        // the system screen and the method returns, so they must choose the action again after
        // granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否有WRITE_SETTINGS权限
            if (!Settings.System.canWrite(getContext())) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Every file in the sound folder is deleted before the download, so only the newest
        // ringtone file is kept there.
        File file = new File(FileUtils.getSoundDir());
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
        HttpClient.downloadFile(url, FileUtils.getSoundDir(), "华语音乐铃声_" + songName, new HttpCallback<File>() {

            @Override
            public void onSuccess(File result) {
                dialog.dismiss();
                // The downloaded file is passed to MusicUtils.setRinger, which sets it as the
                // ringtone.
                MusicUtils.setRinger(getActivity(), result);
            }

            @Override
            public void onProgress(float progress) {
                // Progress arrives as a 0 to 1 fraction and is scaled to the dialog's 0 to 100
                // range; 0.37 shows as 37.
                dialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onFail(Exception ex) {
                ToastUtils.show("设置失败");
                dialog.dismiss();
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int num = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (num == 1) {
                    loadAD();
                }
            }
        }, 1000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirms the grant with a toast; the ringtone is not set automatically.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayoutID() {
        // The view comes from BaseStaggeredFragment.onCreateView, which inflates its own layout
        // and never reads this id.
        return 0;
    }

    /**
     * Resolves the online record into a Music object through an async task, then hands it to the
     * play service and shows the song title.
     */
    private void play(BmobMusic music) {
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


    private void loadAD() {

    }
}
