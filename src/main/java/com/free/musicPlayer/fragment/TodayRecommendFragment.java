/*
 * Shows today's recommended songs in an auto-loading list: getData fetches page 1 with 30 rows and
 * replaces the list, and onLoad appends the page the adapter reports next. Tapping a row goes
 * through a network check, then rebuilds the play service's queue from all loaded rows in the
 * background and plays the tapped index. The more button opens a per-song dialog to share, set a
 * ringtone or download, and the share and ringtone actions start with a download-info request by
 * song id. Several actions also roll a random chance of asking the hosting BaseActivity to load an
 * ad.
 */
package com.free.musicPlayer.fragment;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import com.free.musicPlayer.adapter.OnMoreClickListener;
import com.free.musicPlayer.adapter.TodayMusicAdapter;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.dialog.ShareDialog;
import com.velvalix.musicPlayer.pro.executor.DownloadTodayMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.NetworkUtils;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 今日推荐
 *         <item>分享歌曲</item>
 <item>设置铃声</item>
 <item>下载</item>
 */

public class TodayRecommendFragment extends Fragment implements AutoLoadListView.OnLoadListener, OnMoreClickListener{
    /**
     * Request code for the system write-settings screen; onActivityResult reacts only to this
     * value.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    private AutoLoadListView lvMusic;
    private TodayMusicAdapter adapter;
    /**
     * One dialog, built in onCreateView and reused by every download: it is shown on prepare and
     * cancelled on success or failure.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used by the tap handler's ad roll; download and setRingtone each create their own Random
     * instead.
     */
    private Random random = new Random();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_recommend, container, false);
        lvMusic = (AutoLoadListView)view.findViewById(R.id.lv_music);
        adapter = new TodayMusicAdapter(getActivity());
        adapter.setOnMoreClickListener(this);
        lvMusic.setAdapter(adapter);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));

        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The queue is built only inside next(), the callback handed to the network check.
                NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {
                    @Override
                    public void next() {
                        // The play queue is rebuilt from every loaded row, so position points at
                        // the same song in the queue as in the list. The list stays disabled while
                        // this runs, so a second tap cannot start another build.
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
                                for (int i = 0; i < rows.size(); i++){
                                    TodayMusic song = rows.get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    // Song ids arrive as strings; a non-numeric id throws
                                    // NumberFormatException here, on the background thread.
                                    music.setSong_id(Integer.parseInt(song.getSong_id()));
                                    music.setArtist(song.getAuthor());
                                    music.setTitle(song.getTitle());
                                    musicList.add(music);
                                }
                                // The queue is replaced before play(position), so the index is
                                // resolved against the new list.
                                AppCache.getPlayService().setMusicList(musicList);
                                AppCache.getPlayService().play(position);
                                return null;
                            }
                        }.execute();
                    }
                });
                // With a delay of 0, the roll runs after the current click handling finishes.
                // nextInt(n) returns 0 to n-1 and only 1 wins, so the odds are 1 in AD_POPUP_NUM;
                // with 5 that would be 1 in 5.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                            ((BaseActivity) getActivity()).loadAD();
                        }
                    }
                }, 0);
                // Logged on every tap, whatever the network check decides.
                MobclickAgent.onEvent(getActivity(), "music_type_today");
            }
        });
        lvMusic.setOnLoadListener(this);
        getData();
        return view;
    }

    private void getData(){
        // Always page 1 with 30 rows; the list is cleared only when the response has rows, so an
        // empty or failed reply keeps what is already shown.
        HttpClient.getTodayRecommendList(1, 30, new HttpCallback<List<TodayMusic>>() {
            @Override
            public void onSuccess(List<TodayMusic> todayMusics) {
                if (todayMusics != null && todayMusics.size() > 0) {
                    adapter.clear();
                    adapter.addPage(todayMusics);
                }
                // Called on success, on an empty reply and on failure alike, ending the list's
                // load in each case.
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
        // The next page number comes from the adapter; rows are appended and never replace earlier
        // pages.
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

        // The expected local MP3 path is built from author and title; if that file already exists,
        // the no-download item array is shown instead.
        String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
        File file = new File(path);

        dialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions 0, 1 and 2 map to share, ringtone and download, so both item arrays
                // must list their entries in that order.
                switch (which) {
                    case 0:
                        share(song);
                        break;
                    case 1:
                        setRingtone(song);
                        break;
                    case 2:
                        download(song);
                        break;
                }
            }
        });
        dialog.show();

    }

    private void download(final TodayMusic song) {
        // DownloadTodayMusic drives the shared progress dialog: it is shown in onPrepare and
        // cancelled on either result, with a toast naming the song on success.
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
        // The same 1-in-AD_POPUP_NUM ad roll as the tap handler, posted as soon as the download
        // has been started.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Random random = new Random();
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);
    }

    private void share(final TodayMusic song) {
        HttpClient.getMusicDownloadInfo(song.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                // Defaults used when the reply lacks song info; sharing still goes ahead if the
                // bitrate part is present.
                String thumb = "",title="",author="";

                if (response != null && response.getSonginfo() != null) {

                    // The reply's radio picture is preferred; the list row's big picture is the
                    // fallback when that picture is empty or null.
                    if (!TextUtils.isEmpty(response.getSonginfo().getPic_radio())){
                        thumb = response.getSonginfo().getPic_radio();
                    }else {
                        thumb =  song.getPic_big();
                    }

                    title=response.getSonginfo().getTitle();
                    author=response.getSonginfo().getAuthor();
                }
                // Sharing needs the file link from the bitrate part; without it, onFail(null)
                // shows the failure toast.
                if (response != null && response.getBitrate() != null) {

                    String musicUrl = response.getBitrate().getFile_link();
                    ShareDialog dialog = ShareDialog.newInstance(author+" - "+title, "华语音乐，一款免费下载的在线音乐app", "https://play.google.com/store/apps/details?id=com.free.musicPlayer", thumb, musicUrl);

                    dialog.show(getActivity().getSupportFragmentManager(), "share");
                } else {
                    onFail(null);
                }

            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.load_fail);
            }
        });
    }


    private void setRingtone(final TodayMusic mSong) {



        // On Android 6.0 (API 23) and above, writing the ringtone setting needs the per-app
        // write-settings grant. Without it, the user is sent to the system screen and the method
        // returns, so the user must start the ringtone action again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //6.0以上的需要动态判断权限
            if (!Settings.System.canWrite(getActivity())) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }

        // A horizontal bar from 0 to 100 that cannot be cancelled, dismissed by every success or
        // failure callback below.
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        //先删除以前的铃声设置文件夹
        File file = new File(FileUtils.getSoundDir());
        // Removes every entry directly inside the sound folder before the new download starts.
        File[] files = file.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }

        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                if (response != null && response.getBitrate() != null) {
                    String songUrl = response.getBitrate().getFile_link();
                    // The file is saved in the sound folder under a fixed prefix plus the song
                    // title, and is set as the ringer once the download succeeds.
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File response) {
                            dialog.dismiss();
                            MusicUtils.setRinger(getActivity(), response);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // Progress arrives as a fraction; 0.375 becomes (int) 37.5 = 37 on the
                            // 0–100 bar.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Reuses this callback's failure path, so the toast shows and the dialog is
                    // dismissed.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.set_ringtone_fail);
                dialog.dismiss();
            }
        });
        // The ad roll is posted once the download-info request has been sent, even if that request
        // later fails.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Random random = new Random();
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Settings.System.canWrite exists only from API 23, hence the version check. A granted
        // permission only produces a toast, and the user must request the ringtone again.
        if (requestCode == REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }
}
