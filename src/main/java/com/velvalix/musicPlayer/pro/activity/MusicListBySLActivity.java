/*
 * Shows the songs of one song list fetched by id, and lets the user play, collect, download or set
 * a ringtone from any row. startActivity packs the list id and title as extras that onCreate reads
 * back. onCreate wires the click handlers and adapter, then initData fills the adapter over HTTP.
 * A tap rebuilds the play queue from the adapter's MusicBySl items on a background task behind a
 * network check, and several actions may post a random ad popup. setRingtone and onActivityResult
 * share REQUEST_WRITE_SETTINGS to round-trip the system write-settings screen.
 */
package com.velvalix.musicPlayer.pro.activity;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MusicListBySLAdapter;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadSLMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.MusicBySl;
import com.velvalix.musicPlayer.pro.utils.DbUtils;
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

public class MusicListBySLActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {

    /**
     * The extras are keyed "listId" and "title", matching the getStringExtra calls in onCreate;
     * nothing else is passed to the new screen.
     */
    public static void startActivity(Context mContext, String listId, String title) {
        Intent intent = new Intent(mContext, MusicListBySLActivity.class);
        intent.putExtra("listId", listId);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Bind(R.id.lv_music)
    private AutoLoadListView lvMusic;
    private String title;
    private MusicListBySLAdapter adapter;
    private ProgressDialog mProgressDialog;
    private String listId;
    /**
     * One generator shared by the ad checks in onCreate and in the row tap; download and
     * setRingtone make their own.
     */
    private Random random = new Random();
    private View headView;
    private ViewGroup container;
    /**
     * Adapter index of the last tapped song. The click handler writes it on the UI thread, and the
     * background task that starts playback reads it.
     */
    private int playPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list_by_sl);
        title = getIntent().getStringExtra("title");
        listId = getIntent().getStringExtra("listId");
        setTitle(title);
        // One dialog reused by every download; its callbacks show and cancel it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // ListView positions count header rows, so with exactly one header the tap is
                // shifted down by one: position 3 gives adapter index 2. Position 0 is left as 0.
                playPosition = position;
                if (position > 0 && lvMusic.getHeaderViewsCount() == 1) {
                    playPosition = position - 1;
                }
                // The queue is built only inside next(), so playback starts only if the network
                // check calls it.
                NetworkUtils.checkWifiAndMobile(MusicListBySLActivity.this, new CheckNetListener() {
                    @Override
                    public void next() {
                        new AsyncTask<Void, Void, Void>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // Disabling the list stops further taps from overwriting
                                // playPosition while the queue is built; onPostExecute turns it
                                // back on.
                                lvMusic.setEnabled(false);
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                lvMusic.setEnabled(true);
                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Rebuilds the queue from the full adapter contents, so index playPosition
                                // matches the tapped row. Integer.parseInt throws
                                // NumberFormatException on a non-numeric song_id, and then nothing
                                // plays.
                                List<Music> musicList = new ArrayList<>();
                                for (int i = 0; i < adapter.getMusicBySls().size(); i++) {
                                    MusicBySl musicBySl = adapter.getMusicBySls().get(i);
                                    Music music = new Music();
                                    // Only type, id, artist and title are copied into each queue
                                    // entry.
                                    music.setType(Music.Type.ONLINE);
                                    music.setSong_id(Integer.parseInt(musicBySl.getSong_id()));
                                    music.setArtist(musicBySl.getAuthor());
                                    music.setTitle(musicBySl.getTitle());
                                    musicList.add(music);
                                }
                                // The queue is replaced before play so that playPosition indexes
                                // these rebuilt entries.
                                getPlayService().setMusicList(musicList);
                                getPlayService().play(playPosition);
                                return null;
                            }
                        }.execute();
                    }
                });
                //概率弹出广告
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                                    loadAD();
                                }
                            }
                        },
                        0
                );


                // Logged on every tap, whether or not the network check lets playback start.
                MobclickAgent.onEvent(MusicListBySLActivity.this, "music_type_songlist");
            }
        });
        lvMusic.setOnLoadListener(this);
        adapter = new MusicListBySLAdapter(this);
        adapter.setOnMoreClickListener(new OnMoreClickListener() {
            public void onMoreClick(int position) {
                // The adapter reports the row position, and getItem turns it into the row's song.
                final MusicBySl musicBySl = adapter.getItem(position);
                AlertDialog.Builder dialog = new AlertDialog.Builder(MusicListBySLActivity.this);
                dialog.setTitle(musicBySl.getTitle());
                String path = FileUtils.getMusicDir() + FileUtils
                        .getMp3FileName(musicBySl.getAuthor(), musicBySl.getTitle());
                new File(path);
                // Entries 0, 1 and 2 of R.array.search_music_dialog run share, setRingtone and
                // download; any other index does nothing.
                dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                share(musicBySl);
                                break;
                            case 1:
                                setRingtone(musicBySl);
                                break;
                            case 2:
                                download(musicBySl);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
        lvMusic.setAdapter(adapter);
        // Asynchronous; the list stays empty until the HTTP callback arrives.
        initData();

        //概率弹出广告
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                            loadAD();
                        }
                    }
                },
                0
        );



        // Inflated against lvMusic with attachToRoot false, so the header gets the list's layout
        // params but the inflate call does not attach it.
        headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvMusic, false);
        container = (ViewGroup) headView.findViewById(R.id.container);
        loadNativeAD();
    }

    /**
     * Replaces the rows only when the response holds at least one song, so a null or empty result
     * keeps what the adapter already shows. Both callbacks call onLoadComplete, so the list leaves
     * its loading state either way.
     */
    private void initData() {
        HttpClient.getMusicListBySL(listId, new HttpCallback<List<MusicBySl>>() {
            @Override
            public void onSuccess(List<MusicBySl> musicBySls) {
                if (musicBySls != null && musicBySls.size() > 0) {
                    adapter.clear();
                    adapter.addAll(musicBySls);
                }
                lvMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                lvMusic.onLoadComplete();
            }
        });
    }

    private void download(final MusicBySl song) {
        // DownloadSLMusic drives the work. onPrepare shows the shared dialog, and each outcome
        // cancels it before its toast, so the dialog does not stay up after a result.
        new DownloadSLMusic(this, song) {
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
        //概率弹出广告
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // A fresh Random instead of the field; the odds are still 1 in
                        // AD_POPUP_NUM.
                        Random random = new Random();
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                            loadAD();
                        }
                    }
                },
                0
        );
    }

    /**
     * Runs for the first menu entry. It builds a Music with song type "baidu" and stores it with
     * DbUtils.collect, which CollectSongsActivity later maps to Music.From.BAIDU. Long.parseLong
     * throws NumberFormatException on a non-numeric id, ending the action before anything is
     * stored.
     */
    private void share(final MusicBySl song) {
        Music music = new Music();
        music.setSong_id(Long.parseLong(song.getSong_id()));
        music.setTitle(song.getTitle());
        music.setArtist(song.getAuthor());
        music.setSong_pic("");
        music.setSong_type("baidu");
        DbUtils.collect(music);
    }

    /**
     * Downloads the song into the sound directory and passes the file to MusicUtils.setRinger. On
     * API 23 and up it first needs the write-settings grant.
     */
    private void setRingtone(final MusicBySl mSong) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Without the grant it opens the system settings page for this package and returns.
            // onActivityResult gets REQUEST_WRITE_SETTINGS back, and the user has to pick the
            // action again.
            if (!Settings.System.canWrite(this)) {
                ToastUtils.show("\u6ca1\u6709\u6743\u9650\uff0c\u65e0\u6cd5\u8bbe\u7f6e\u94c3\u58f0\uff0c\u8bf7\u6388\u4e88\u6743\u9650");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
                return;
            }
        }
        // A horizontal bar from 0 to 100 that the user cannot dismiss; only the download callbacks
        // close it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("\u5148\u4e0b\u8f7d\u5230\u672c\u5730\u7136\u540e\u8bbe\u7f6e...");
        dialog.setProgress(0);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.show();
        // Empties the sound directory first so the new ringtone file is the only one left there.
        File soundFile = new File(FileUtils.getSoundDir());
        File[] files = soundFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].exists()) {
                files[i].delete();
            }
        }
        // Resolves the song id to download info, then downloads that link into the same directory
        // that was just emptied.
        HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo response) {
                // A missing response or bitrate is routed to onFail, which closes the dialog and
                // says the setting failed.
                if (response == null || response.getBitrate() == null) {
                    onFail(null);
                    return;
                }
                String songUrl = response.getBitrate().getFile_link();
                // Files are named with a fixed prefix plus the song title, so two songs with the
                // same title share a name.
                HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "\u534e\u8bed\u97f3\u4e50\u94c3\u58f0_" + mSong.getTitle(), new HttpCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        dialog.dismiss();
                        // The dialog closes before the file is handed to setRinger.
                        MusicUtils.setRinger(MusicListBySLActivity.this, file);
                    }

                    @Override
                    public void onProgress(float progress) {
                        // progress is a 0 to 1 fraction scaled to the bar; 0.42 becomes 42.
                        dialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.show("\u8bbe\u7f6e\u5931\u8d25");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show(R.string.set_ringtone_fail);
                dialog.dismiss();
            }
        });

        //概率弹出广告
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Random random = new Random();
                        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                            loadAD();
                        }
                    }
                },
                0
        );
    }

    /**
     * Request code shared by the settings launch in setRingtone and the check in onActivityResult.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;


    private void loadNativeAD() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    ToastUtils.show("\u6388\u6743\u6210\u529f\uff0c\u8bf7\u5728\u518d\u6b21\u64cd\u4f5c\u4ee5\u8bbe\u7f6e\u94c3\u58f0");
                }
            }
        }
    }

    @Override
    public void onLoad() {
        lvMusic.onLoadComplete();
    }
}
