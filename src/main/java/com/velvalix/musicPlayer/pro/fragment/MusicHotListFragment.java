/*
 * Lists songs from a Bmob table, filtered by its type column, on top of BaseStaggeredFragment's
 * refresh and load-more. Hot songs are sorted by listen_count and new songs by createdAt, both in
 * descending order, 20 per page. The type comes from the bundle set in newInstance and is read in
 * onCreate, before onCreateView starts the first load. Tapping a row plays the song through
 * PlayBmobOnlineMusic, increments its listen_count on the server and logs an analytics event. The
 * row's more button opens a dialog with share, ringtone and download.
 */
package com.velvalix.musicPlayer.pro.fragment;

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

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MusicHotAdapter;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicHotListFragment extends BaseStaggeredFragment implements OnItemClickListener<BmobMusic> {
    /**
     * Created inside super.onCreateView through createAdapter; both loaders read and fill it.
     */
    private MusicHotAdapter adapter;
    private ProgressDialog mProgressDialog;
    /**
     * These values are matched directly against the type column of the table.
     */
    public static final int TYPE_HOT_MUSIC = 1;
    public static final int TYPE_NEW_MUSIC = 2;
    private int type;
    /**
     * Collects every loaded song; a first-page load clears it, and each load-more appends to it.
     */
    private List<BmobMusic> onlineMusics = new ArrayList<>();
    /**
     * Stores the type under the "type" key, which onCreate reads back.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass must run first, because it creates the adapter and swipeRefresh that
        // initData uses.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        // The first page is requested each time the view is created.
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
        // A LinearLayoutManager makes the base class use its two-item threshold for load-more.
        return new LinearLayoutManager(getActivity());
    }


    /**
     * 从服务器获取第一页歌曲
     */
    private void initData() {
        BmobQuery<BmobMusic> query = new BmobQuery<BmobMusic>();
        // Any type other than TYPE_HOT_MUSIC is queried as new music.
        if (type == TYPE_HOT_MUSIC) {
            query.addWhereEqualTo("type", TYPE_HOT_MUSIC);
            query.order("-listen_count");
        } else {
            query.addWhereEqualTo("type", TYPE_NEW_MUSIC);
            query.order("-createdAt");
        }
        // The page size of 20 must match the skip calculation in onPullUp.
        query.setLimit(20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> musics, BmobException e) {
                // A failure is handled like an empty result and ends load-more, and it says so. A
                // full page of 20 means more may follow.
                if (musics != null && musics.size() > 0) {
                    onlineMusics.clear();  // 先清空集合
                    onlineMusics.addAll(musics);
                    // Clearing before adding the page makes a pull-down replace the list instead
                    // of growing it.
                    adapter.clear();
                    adapter.addPage(musics);
                    if (musics.size() >= 20) {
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
                // Stops the refresh spinner whether or not anything was loaded.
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
            query.addWhereEqualTo("type", TYPE_HOT_MUSIC);
            query.order("-listen_count");
        } else {
            query.addWhereEqualTo("type", TYPE_NEW_MUSIC);
            query.order("-createdAt");
        }
        query.setLimit(20);
        // Skips (getIndex() - 1) * 20 rows. For example, an index of 2 skips the first 20 rows and
        // fetches rows 21 to 40.
        query.setSkip((adapter.getIndex() - 1) * 20);
        query.findObjects(new FindListener<BmobMusic>() {
            @Override
            public void done(List<BmobMusic> musics, BmobException e) {
                if (musics != null && musics.size() > 0) {
                    onlineMusics.addAll(musics);
                    adapter.addPage(musics);
                    // Even a short page reports that more data may follow. Load-more ends only
                    // when a later query returns nothing, and errors are not shown here.
                    onRefreshFinish(true);
                } else {
                    onRefreshFinish(false);
                }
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
    public void onItemClick(final BmobMusic data, final int position) {
        play(data);
        // Playback starts first, then the tapped row is marked as selected in the adapter.
        adapter.select(position);
        // Increments the counter locally and then sends it with update; a failed update is only
        // logged, and the song still plays.
        data.increment("listen_count");
        data.update(new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    Log.e("aaa",e.toString());
                }
            }
        });
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so the branch runs with a chance of 1 in n when n is
        // greater than 1.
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

    /**
     * Request code shared by startActivityForResult and onActivityResult for the write-settings
     * screen.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    @Override
    public void onSubItemClick(final BmobMusic data, final int position, int resId) {
        // Only a tap on the more icon opens the dialog; taps on other sub-items do nothing.
        if (resId == R.id.iv_more) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(data.getTitle());
                final String fileName = FileUtils.getMusicDir() + FileUtils.getMp3FileName(data.getArtist_name(), data.getTitle());
                dialog.setItems(R.array.hot_music_more_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indices follow the order of the entries in hot_music_more_dialog: 0
                        // shares, 1 sets the ringtone, 2 downloads.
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
                        }
                    }
                });
                dialog.show();
        }
    }

    private void share(BmobMusic music) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is built from the app name, the song title and the song's file URL.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_music, getString(R.string.app_name), music.getTitle(), music.getMusic_link().getUrl()));
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    private void download(final BmobMusic music) {
        // The progress dialog opens in onPrepare and is cancelled on both success and failure.
        new DownloadBmobMusic(getActivity(), music) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();
                ToastUtils.show(getString(R.string.now_download, music.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_download);
            }
        }.execute();
        // Posted on a Handler bound to the calling thread's looper and runs one second later,
        // independent of the download.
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

    private void setRingtone(String url, String songName) {
        // From API 23 on, writing system settings needs the user's grant. Without it, the user is
        // sent to the settings screen and has to pick the ringtone action again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getContext())) {
            ToastUtils.show("没有权限，无法设置铃声，请授予权限");
            //请求授予修改系统设置权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("先下载到本地然后设置...");
            dialog.setProgress(0);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            // Deletes every file in the sound directory before the download, so only the latest
            // ringtone file is kept.
            File file = new File(FileUtils.getSoundDir());
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete(); // 只保留一个文件，上次下载的会被删除
                }
            }
            // The saved file name is a fixed prefix followed by the song name.
            HttpClient.downloadFile(url, FileUtils.getSoundDir(), "华语音乐铃声_" + songName, new HttpCallback<File>() {
                @Override
                public void onSuccess(File response) {
                    dialog.dismiss();
                    MusicUtils.setRinger(getActivity(), response);
                }

                @Override
                public void onProgress(float progress) {
                    // Multiplies progress by 100 to fit the dialog's range of 0 to 100, so a value
                    // of 0.42 shows as 42.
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only shows a toast when permission was granted; the ringtone action is not retried
        // automatically.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

    /**
     * 播放当前列表歌曲
     *
     * @param data
     */
    private void play(final BmobMusic data) {
        // The shared progress dialog covers the time taken to resolve the song; on success the
        // resulting Music object is handed to the play service.
        new PlayBmobOnlineMusic(getActivity(), data) {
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
