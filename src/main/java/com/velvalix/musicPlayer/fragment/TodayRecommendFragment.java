/*
 * Shows a paged list of daily recommended songs fetched over HTTP into a TodayMusicAdapter, 30
 * rows per request: getData fills page 1 when the view is created, and onLoad appends the page
 * number the adapter reports. Tapping a row passes a network check, then converts every loaded row
 * into online Music entries on a background task and hands them to the play service, starting at
 * the tapped position. Each row's more menu can store the song as a collected entry in the local
 * database, set it as ringtone, or download it. The ringtone path first makes sure the app may
 * write system settings, then downloads into the sound directory before applying the file. Row
 * taps, downloads and ringtone attempts also roll a random number that sometimes asks the host
 * BaseActivity to load an ad.
 */
package com.velvalix.musicPlayer.fragment;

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
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import com.velvalix.musicPlayer.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.adapter.TodayMusicAdapter;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadTodayMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.utils.DbUtils;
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
 * 今日推荐
 */
public class TodayRecommendFragment extends Fragment implements AutoLoadListView.OnLoadListener, OnMoreClickListener {
    /**
     * Every request path below, success or failure, ends with onLoadComplete on this list, so its
     * loading state is released after each fetch.
     */
    private AutoLoadListView lvMusic;
    private TodayMusicAdapter adapter;
    /**
     * Created once per view with the loading message; only download() shows and cancels it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Source for the ad roll after a row tap; download and ringtone paths make their own Random
     * instead.
     */
    private Random random = new Random();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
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
                // Playback starts only from the listener's next(); the ad roll and analytics event
                // below run straight away, whatever the network check decides.
                NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {
                    @Override
                    public void next() {
                        // Copied on the main thread, so a page that loads meanwhile cannot change it.
                        final List<TodayMusic> rows = new ArrayList<>(adapter.getMusicList());
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The list stays disabled while the conversion runs, so a second
                                // tap cannot start a parallel task; onPostExecute re-enables it on
                                // the main thread.
                                lvMusic.setEnabled(false);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                lvMusic.setEnabled(true);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Each row becomes an ONLINE Music holding only song id, artist
                                // and title; the song id string must parse as an int or parseInt
                                // throws inside the task.
                                List<Music> musicList = new ArrayList<>();
                                for (int i = 0; i < rows.size(); i++) {
                                    TodayMusic todayMusic = rows.get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    music.setSong_id(Integer.parseInt(todayMusic.getSong_id()));
                                    music.setArtist(todayMusic.getAuthor());
                                    music.setTitle(todayMusic.getTitle());
                                    musicList.add(music);
                                }
                                // The play list is replaced before play, and position indexes
                                // musicList, which matches rows one for one, so tapping the fourth
                                // row plays musicList index 3.
                                AppCache.getPlayService().setMusicList(musicList);
                                AppCache.getPlayService().play(position);
                                return null;
                            }
                        }.execute();
                    }
                });
                // A zero delay still posts to the end of the main queue, so the roll runs after
                // this click handler returns. nextInt gives 0 to AD_POPUP_NUM - 1 and an ad loads
                // only on 1, so about one tap in AD_POPUP_NUM shows one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int num = random.nextInt(AppConfig.AD_POPUP_NUM);
                        if (num == 1) {
                            ((BaseActivity) getActivity()).loadAD();
                        }
                    }
                }, 0);
                // Records one analytics event per row tap.
                MobclickAgent.onEvent(getActivity(), "music_type_today");
            }
        });
        lvMusic.setOnLoadListener(this);
        getData();
        return view;
    }

    /**
     * Requests page 1, size 30; a non-empty result clears the adapter before adding, so a reload
     * replaces rows, while a null or empty result keeps what is shown.
     */
    private void getData() {
        HttpClient.getTodayRecommendList(1, 30, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.clear();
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
    public void onLoad() {
        // The next page number comes from the adapter; rows are appended, and an empty result adds
        // nothing but still completes the load.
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

    /**
     * Lets onActivityResult recognise the return from the write-settings screen.
     */
    private final static int REQUEST_WRITE_SETTINGS = 0x01;
    @Override
    public void onMoreClick(int position) {
        // The item array depends on whether the MP3 already exists at the music directory plus the
        // name built from author and title. Choices map by index: 0 calls share, 1 setRingtone, 2
        // download; any other index does nothing.
        final TodayMusic song = adapter.getItem(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getTitle());
        String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
        File file = new File(path);
        dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://收藏
                        share(song);
                        break;
                    case 1://铃声
                        setRingtone(song);
                        break;
                    case 2://下载
                        download(song);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * The task's callbacks drive the shared dialog: shown on prepare, cancelled on success or
     * failure, each with its own toast; an ad roll is then posted the same way as after a row tap.
     */
    private void download(final TodayMusic song) {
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
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int num = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (num == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);
    }

    /**
     * Builds a Music with a long song id, cover image and a fixed source tag, then stores it
     * through DbUtils.collect; nothing is played or downloaded.
     */
    private void share(TodayMusic song) {
        Music music = new Music();
        music.setSong_id(Long.parseLong(song.getSong_id()));
        music.setTitle(song.getTitle());
        music.setArtist(song.getAuthor());
        music.setSong_pic(song.getPic_big());
        music.setSong_type("baidu");
        DbUtils.collect(music);
    }

    private void setRingtone(final TodayMusic mSong) {
        // From API 23 on, without the write-settings grant the method opens the system page for
        // this package and returns; the user must pick the action again once the grant is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean settingsCanWrite = Settings.System.canWrite(getActivity());
            if (!settingsCanWrite){
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent,REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // Horizontal dialog from 0 to 100 that cannot be cancelled, so it stays until a download
        // callback dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Every file already in the sound directory is deleted first, so only the new ringtone
        // download remains there.
        File file = new File(FileUtils.getSoundDir());
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
        // Two steps: fetch download info for the song id, then download its bitrate file link into
        // the sound directory under a prefixed name built from the title; the downloaded file is
        // then set as ringer.
        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                if (response != null && response.getBitrate() != null) {
                    String songUrl = response.getBitrate().getFile_link();
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            dialog.dismiss();
                            MusicUtils.setRinger(getActivity(), file);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress is multiplied by 100 to fit the dialog's 0–100 range, so
                            // 0.42 shows as 42.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Missing info or bitrate goes through the outer onFail with null, giving the
                    // same failure toast and dismissal as a failed request.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.set_ringtone_fail);
                dialog.dismiss();
            }
        });
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                int num = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (num == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);
    }

    /**
     * Only confirms the grant with a toast; it does not resume the ringtone action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                boolean settingsCanWrite = Settings.System.canWrite(getActivity());
                if (settingsCanWrite){
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }
}
