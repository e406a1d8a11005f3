/*
 * Lists the songs of one album and lets the user play, share, download or set any of them as a
 * ringtone. startActivity packs the album id and title into the Intent, and onCreate reads them
 * back, wires the list and adapter, and calls initData to fill the adapter from HttpClient.
 * Tapping a row turns every adapter song into an online Music entry on a background task and hands
 * that list to getPlayService() starting at the tapped index. The per-row menu sends the song to
 * share, setRingtone or download. Several of these actions also roll the shared random number to
 * decide whether to call loadAD.
 */
package com.free.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.free.musicPlayer.R;
import com.free.musicPlayer.adapter.MusicListByNAAdapter;
import com.free.musicPlayer.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.dialog.ShareDialog;
import com.velvalix.musicPlayer.pro.executor.DownloadSongNewMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.NetworkUtils;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Also implements AutoLoadListView.OnLoadListener, so the list calls onLoad when it wants more
 * rows.
 */
public class MusicNewDetailActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {
    @Bind(R.id.lv_music)
    private AutoLoadListView lvMusic;

    /**
     * Request code for the system write-settings screen, matched again in onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    private String albumId;
    private String title;
    private MusicListByNAAdapter adapter;
    private Random random = new Random();
    private ProgressDialog mProgressDialog;
    /**
     * Index into adapter.getSongs(). It is written on the main thread at each tap and read later
     * by the background task, so it holds whichever row was tapped last.
     */
    private int playPosition;
    private View headView;


    /**
     * The extra keys here must match the ones onCreate reads. If an extra is missing, title and
     * albumId come out null.
     */
    public static void startActivity(Context context, String albumId, String title) {
        Intent intent = new Intent(context, MusicNewDetailActivity.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_by_sl);
        title = getIntent().getStringExtra("title");
        albumId = getIntent().getStringExtra("albumId");
        setTitle(title);
        // One dialog shared by every download; each download shows it on prepare and cancels it
        // when it finishes.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skip the header row when one is attached
                playPosition = position;
                // The header row adds one to every list position. Example: with one header,
                // tapping position 3 plays song 2. Tapping the header itself (position 0) leaves
                // playPosition at 0 and plays the first song.
                if (lvMusic.getHeaderViewsCount() == 1 && position > 0) {
                    playPosition = position - 1;
                }
                // Playback starts only if checkWifiAndMobile calls next(); otherwise nothing is
                // queued.
                NetworkUtils.checkWifiAndMobile(MusicNewDetailActivity.this, new CheckNetListener() {
                    @Override
                    public void next() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The list stays disabled while the music list is being built, so
                                // a second tap cannot start an overlapping build; onPostExecute
                                // turns it back on.
                                lvMusic.setEnabled(false);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                lvMusic.setEnabled(true);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Every song is converted, not just the tapped one, so the
                                // service's list mirrors the screen and playPosition indexes it
                                // directly. Integer.parseInt throws NumberFormatException if a
                                // song id is not numeric.
                                List<Music> musicList = new ArrayList<>();
                                for (int i = 0; i < adapter.getSongs().size(); i++) {
                                    final Album.Song song = adapter.getSongs().get(i);
                                    Music music = new Music();
                                    music.setType(Music.Type.ONLINE);
                                    music.setSong_id(Integer.parseInt(song.getSong_id()));
                                    music.setArtist(song.getAuthor());
                                    music.setTitle(song.getTitle());
                                    musicList.add(music);
                                }
                                getPlayService().setMusicList(musicList);
                                getPlayService().play(playPosition);
                                return null;
                            }
                        }.execute();
                    }
                });
                // A zero delay still posts to the main looper, so this runs after the click
                // handler returns. nextInt(n) == 1 gives a 1-in-n chance: with n = 5, roughly one
                // tap in five calls loadAD. nextInt throws if AD_POPUP_NUM is not positive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                            loadAD();
                        }
                    }
                }, 0);
            }
        });
        // onLoad only ends the loading state and fetches nothing more, so the list never pages.
        lvMusic.setOnLoadListener(this);
        adapter = new MusicListByNAAdapter(this);
        adapter.setOnMoreClickListener(new OnMoreClickListener() {
            @Override
            public void onMoreClick(int position) {
                final Album.Song song = adapter.getItem(position);
                AlertDialog.Builder mDialog = new AlertDialog.Builder(MusicNewDetailActivity.this);
                mDialog.setTitle(song.getTitle());
                // Whether the local mp3 already exists picks the shorter no-download menu. The
                // switch dispatches purely on index, so both menu arrays must keep share at 0 and
                // ringtone at 1.
                String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
                File file = new File(path);
                mDialog.setItems(file.exists() ? R.array.search_music_dialog_no_download : R.array.search_music_dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                mDialog.show();
            }
        });
        lvMusic.setAdapter(adapter);
        initData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    loadAD();
                }
            }
        }, 0);

        // Inflating with lvMusic as parent but attachToRoot false gives the header list-compatible
        // layout params without adding it to the list. container is looked up inside this header.
        headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvMusic, false);
        container = (ViewGroup) headView.findViewById(R.id.container);
        loadNativeAD();
    }

    private void initData() {
        // The adapter is replaced only when the response has at least one song. A null or empty
        // result keeps the old rows and shows no message.
        HttpClient.getSongListByAlbumId(albumId, new HttpCallback<Album>() {
            @Override
            public void onSuccess(Album response) {
                if (response != null && response.getSonglist() != null && response.getSonglist().size() > 0) {
                    adapter.clear();
                    adapter.addAll(response.getSonglist());
                    lvMusic.onLoadComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    private ViewGroup container;

    private void loadNativeAD() {
    }

    private void download(Album.Song song) {
        // Anonymous subclass whose callbacks drive the shared mProgressDialog: shown on prepare,
        // cancelled on both success and failure.
        new DownloadSongNewMusic(this, song) {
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
                Random mRandom = new Random();
                if (mRandom.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    loadAD();
                }
            }
        }, 0);
    }

    private void share(final Album.Song song) {
        // Download info is fetched to obtain the playable link and cover art. If no bitrate block
        // is returned, the code falls through to onFail(null), which shows the load-failure toast.
        HttpClient.getMusicDownloadInfo(song.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                // If songinfo is missing but bitrate is present, title and author stay empty and
                // the share title becomes just " - ".
                String thumb = "", title = "", author = "";
                if (response != null && response.getSonginfo() != null) {
                    // An empty pic_radio falls back to a fixed thumbnail URL.
                    if (!TextUtils.isEmpty(response.getSonginfo().getPic_radio())) {
                        thumb = response.getSonginfo().getPic_radio();
                    } else {
                        thumb = "http://cdn.example/share_thumb.png";
                    }
                    title = response.getSonginfo().getTitle();
                    author = response.getSonginfo().getAuthor();
                }
                if (response != null && response.getBitrate() != null) {
                    String musicUrl = response.getBitrate().getFile_link();
                    // The share title is built as "author - title", followed by a fixed
                    // description and store link.
                    ShareDialog dialog = ShareDialog.newInstance(author + " - " + title, "华语音乐，一款免费下载的在线音乐app", "https://play.google.com/store/apps/details?id=com.free.musicPlayer_new", thumb, musicUrl);
                    dialog.show(getSupportFragmentManager(), "share");
                } else {
                    onFail(null);
                    return;
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    private void setRingtone(final Album.Song mSong) {
        // From API 23 on, changing the ringtone needs the write-settings grant. Without it the
        // user is sent to the system screen and this call returns. The user must start the
        // ringtone action again afterwards, because onActivityResult only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                ToastUtils.show("没有权限，无法设置铃声，请授予权限");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // A horizontal bar from 0 to 100 that is updated by onProgress. It cannot be cancelled, so
        // it closes only through a success or failure callback.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("先下载到本地然后设置...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();

        // Every existing file in the sound directory is deleted before the download, so only the
        // new ringtone file remains there.
        File file = new File(FileUtils.getSoundDir());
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
                    // The file is saved into the sound directory as a fixed prefix plus the song
                    // title, and the downloaded File is passed to MusicUtils.setRinger.
                    HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File response) {
                            dialog.dismiss();
                            MusicUtils.setRinger(MusicNewDetailActivity.this, response);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // progress is a 0–1 fraction scaled to the bar's 0–100 range; for
                            // example, 0.42 becomes 42.
                            dialog.setProgress((int) (progress * 100));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
                } else {
                    // A missing bitrate block goes to this callback's own onFail, which shows the
                    // ringtone-failure toast and dismisses the dialog.
                    onFail(null);
                    return;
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
                Random mRandom = new Random();
                if (mRandom.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    loadAD();
                }
            }
        }, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A grant is reported with a toast; a refusal produces no message.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

    @Override
    public void onLoad() {
        lvMusic.onLoadComplete();
    }
}
