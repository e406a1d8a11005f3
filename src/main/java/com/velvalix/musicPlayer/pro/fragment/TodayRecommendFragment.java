/*
 * Shows a paged list of recommended songs and acts on them. onCreateView wires the list, the
 * adapter and a shared progress dialog, then getData fetches page 1; onLoad fetches further pages
 * when the list asks for more, and both end the list's loading state on success or failure.
 * Tapping a row runs a network check, then turns the current rows into an online play queue and
 * starts playback at that index. The per-row menu routes to share, setRingtone or download, and
 * row taps, downloads and ringtone downloads each also post a random ad popup on the main thread.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.adapter.TodayMusicAdapter;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadTodayMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.pro.utils.DbUtils;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.NetworkUtils;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Serves as the list's load-more listener and as the adapter's more-button listener, so both
 * callbacks land back in this fragment.
 */
public class TodayRecommendFragment extends Fragment implements AutoLoadListView.OnLoadListener, OnMoreClickListener {
    private AutoLoadListView lvMusic;
    private TodayMusicAdapter adapter;
    /**
     * Shared by every download started from the row menu: shown in onPrepare and cancelled on
     * either outcome.
     */
    private ProgressDialog mProgressDialog;
    /**
     * One generator reused for the ad draw on row taps; download and setRingtone each create their
     * own.
     */
    private Random random = new Random();
    /**
     * Request code that ties the system write-settings screen opened in setRingtone to
     * onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_recommend, container, false);
        lvMusic = (AutoLoadListView) view.findViewById(R.id.lv_music);
        adapter = new TodayMusicAdapter(getActivity());
        adapter.setOnMoreClickListener(this);
        lvMusic.setAdapter(adapter);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Playback waits for the network check's next callback, while the ad draw and
                // analytics event below run on every tap whatever the check decides.
                NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {
                    @Override
                    public void next() {
                        // The play queue is rebuilt off the main thread. The list stays disabled
                        // from onPreExecute to onPostExecute, so a second tap cannot start another
                        // rebuild meanwhile.
                        // Copied on the main thread, so a page that loads meanwhile cannot change it.
                        final List<TodayMusic> rows = new ArrayList<>(adapter.getMusicList());
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                lvMusic.setEnabled(false);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                lvMusic.setEnabled(true);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                List<Music> musicList = new ArrayList<>();
                                for (int i = 0; i < rows.size(); i++) {
                                    TodayMusic todayMusic = rows.get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    // Each song_id string must parse as an int here, or
                                    // NumberFormatException is thrown inside doInBackground; share
                                    // parses the same id as a long.
                                    music.setSong_id(Integer.parseInt(todayMusic.getSong_id()));
                                    music.setArtist(todayMusic.getAuthor());
                                    music.setTitle(todayMusic.getTitle());
                                    musicList.add(music);
                                }
                                // The whole queue is replaced before play, so position indexes the
                                // copied rows; tapping the fourth row, position 3, plays the
                                // fourth copied song.
                                AppCache.getPlayService().setMusicList(musicList);
                                AppCache.getPlayService().play(position);
                                return null;
                            }
                        }.execute();
                    }
                });
                // Zero delay defers the draw until the click handling returns.
                // nextInt(AD_POPUP_NUM) == 1 shows an ad on one draw in AD_POPUP_NUM, e.g. 1 in 5
                // for a bound of 5, and never for a bound of 1; the hosting activity must be a
                // BaseActivity for the cast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1)
                            ((BaseActivity) getActivity()).loadAD();
                    }
                }, 0);
                MobclickAgent.onEvent(getActivity(), "music_type_today");
            }
        });
        lvMusic.setOnLoadListener(this);
        getData();
        return view;
    }

    private void getData() {
        // Always page 1 with 30 rows; the adapter is cleared only when the reply has rows, so an
        // empty or failed load keeps what is already shown.
        HttpClient.getTodayRecommendList(1, 30, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.clear();
                    adapter.addPage(todayMusics);
                }
                // Called on both outcomes so the list leaves its loading state and can request the
                // next page later.
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    @Override
    public void onLoad() {
        // The adapter supplies the page number; rows are appended, and an empty reply adds nothing
        // but still ends the load.
        HttpClient.getTodayRecommendList(adapter.getPageNo(), 30, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.addPage(todayMusics);
                }
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    @Override
    public void onMoreClick(int position) {
        final TodayMusic song = adapter.getItem(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getTitle());
        // The music directory and mp3 file-name scheme decide whether the song is already on disk;
        // if it is, the menu without the download entry is offered.
        String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
        File file = new File(path);
        dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 分享
                        share(song);
                        break;
                    case 1: // 设置铃声
                        setRingtone(song);
                        break;
                    case 2: // 下载
                        download(song);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 下载歌曲
     */
    private void download(TodayMusic song) {
        // The shared progress dialog follows the task's callbacks: onPrepare shows it, and success
        // or failure cancels it before the toast.
        new DownloadTodayMusic(getActivity(), song) {
            @Override
            public void onPrepare() {
                mProgressDialog.show();
            }

            @Override
            public void onExecuteSuccess(Void aVoid) {
                mProgressDialog.cancel();
                ToastUtils.show(getString(R.string.now_download, song.getTitle()));
            }

            @Override
            public void onExecuteFail(Exception e) {
                mProgressDialog.cancel();
                ToastUtils.show(R.string.unable_to_download);
            }
        }.execute();
        // Same one-in-AD_POPUP_NUM rule as row taps, drawn from a fresh local generator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1)
                    ((BaseActivity) getActivity()).loadAD();
            }
        }, 0);
    }

    /**
     * 分享歌曲
     */
    private void share(TodayMusic song) {
        // Builds a Music from the row, with the id parsed as a long and the row's large picture,
        // and stores it through DbUtils.collect.
        Music music = new Music();
        music.setSong_id(Long.parseLong(song.getSong_id()));
        music.setTitle(song.getTitle());
        music.setArtist(song.getAuthor());
        music.setSong_pic(song.getPic_big());
        music.setSong_type("baidu");
        // 将音乐信息保存到收藏
        DbUtils.collect(music);
    }

    /**
     * 设置铃声
     */
    private void setRingtone(TodayMusic mSong) {
        // From API 23, writing system settings needs the user's grant; without it the
        // write-settings screen opens on this app's page and its result goes to onActivityResult,
        // with no download started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            ToastUtils.show("没有权限，无法设置铃声，请授予权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            // A fresh dialog per call, separate from the shared download dialog, so its horizontal
            // bar tracks only this file and cannot be dismissed by back or outside taps.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("先下载到本地然后设置...");
            dialog.setProgress(0);
            dialog.setMax(100);
            // 对话框设置不可返回键、点击外部不可以关闭以及水平方向的进度条
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            // Every file already in the sound directory is deleted first, so afterwards it holds
            // only the ringtone fetched now.
            File file = new File(FileUtils.getSoundDir());
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists())
                    files[i].delete();
            }
            // Two steps: resolve the song's file link, then download it into the sound directory
            // under a prefixed title.
            HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
                @Override
                public void onSuccess(DownloadInfo response) {
                    // A reply without bitrate data is routed to onFail(null), giving the same
                    // toast and dismissal as a network failure.
                    if (response != null && response.getBitrate() != null) {
                        String songUrl = response.getBitrate().getFile_link();
                        HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(),
                                "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                                    @Override
                                    public void onSuccess(File file) {
                                        dialog.dismiss();
                                        // The dialog closes before the downloaded file is handed
                                        // to MusicUtils.setRinger.
                                        MusicUtils.setRinger(getActivity(), file);
                                    }

                                    @Override
                                    public void onProgress(float progress) {
                                        // progress is taken as a fraction and scaled to the
                                        // dialog's max of 100, so 0.37 shows as 37.
                                        dialog.setProgress((int) (progress * 100));
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        ToastUtils.show("设置失败");
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        onFail(null);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(R.string.set_ringtone_fail);
                    dialog.dismiss();
                }
            });
            // Ad draw with the same one-in-AD_POPUP_NUM rule, posted once the download has been
            // requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1)
                        ((BaseActivity) getActivity()).loadAD();
                }
            }, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted permission shows the toast; nothing is retried, so the user repeats the
        // menu action, which then passes the canWrite check.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && Settings.System.canWrite(getActivity())) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }
}
