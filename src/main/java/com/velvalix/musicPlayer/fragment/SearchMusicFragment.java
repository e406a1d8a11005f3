/*
 * Shows online search results for the keyword saved in Preferences. Results are fetched 30 at a
 * time through HttpClient, and each result becomes a SearchMusic.Song row in SearchMusicAdapter.
 * The first page loads from init or when the search broadcast arrives. AutoLoadListView calls
 * onLoad to append later pages, and both paths use the stored queryKey. Tapping a row turns every
 * loaded row into a Music object on a background task and passes the list to the play service; the
 * more button opens a menu to collect a song, set it as a ringtone, or download it.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import com.velvalix.musicPlayer.activity.SearchMusicActivity;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.adapter.SearchMusicAdapter;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.application.MusicApplication;
import com.velvalix.musicPlayer.pro.enums.LoadStateEnum;
import com.velvalix.musicPlayer.pro.executor.DownloadSearchedQQMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.QQMusic;
import com.velvalix.musicPlayer.pro.model.SearchMusic;
import com.velvalix.musicPlayer.utils.DbUtils;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.NetworkUtils;
import com.velvalix.musicPlayer.pro.utils.Preferences;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.ViewUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnMoreClickListener, AutoLoadListView.OnLoadListener {

    /**
     * Request code passed to startActivityForResult in setRingtone and matched in
     * onActivityResult, so the return from the write-settings screen can be recognised.
     */
    private final static int REQUEST_WRITE_SETTINGS = 0x01;
    @Bind(R.id.lv_search_music_list)
    private AutoLoadListView lvSearchMusic;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    private View headView;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    private ViewGroup container;
    /**
     * Holds every row loaded so far, across all pages. Tap positions and more-button positions
     * index into its data, and onLoad takes the page number to request from it.
     */
    private SearchMusicAdapter mAdapter = new SearchMusicAdapter();
    /**
     * Keyword of the current search. It is set before each first-page search so that onLoad asks
     * for later pages of the same query.
     */
    private String queryKey = "";
    /**
     * Shared spinner used only while a high-quality download prepares. It is created in init, so
     * init must have run before download is used.
     */
    private ProgressDialog mProgressDialog;
    private int adCount = 10;
    /**
     * Used only by the ad check in onItemClick; the other ad checks each create their own Random.
     */
    private Random random = new Random();
    @Bind(R.id.tv_un_search)
    private TextView tvUnSearch;
    @Bind(R.id.tv_go)
    private TextView tv_go;

    /**
     * Runs once the views are bound. It wires the adapter and load listener and prepares the
     * progress dialog, then either searches the saved keyword or shows the prompt that opens the
     * search screen.
     */
    @Override
    protected void init() {
        lvSearchMusic.setAdapter(mAdapter);
        lvSearchMusic.setOnLoadListener(this);
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));

        // 设置加载失败的文字提示
        TextView tvLoadFailText = (TextView) llLoadFail.findViewById(R.id.tv_load_fail_text);
        // The load-fail layout also serves as the empty-results view, so its text is switched to
        // the empty-search message. searchMusic shows this layout both when nothing is found and
        // when the request fails.
        tvLoadFailText.setText(R.string.search_empty);

        String keyword = Preferences.getSearchKeyword();
        // A keyword saved by an earlier search runs page 1 at once. Without one, the prompt is
        // shown, and tapping it opens SearchMusicActivity.
        if (!TextUtils.isEmpty(keyword)) {
            queryKey = keyword;
            searchMusic(queryKey);
        } else {
            tvUnSearch.setVisibility(View.VISIBLE);
            tvUnSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), SearchMusicActivity.class));
                }
            });
        }
        // Registered here and unregistered in onDestroy, and the two must stay paired:
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        getActivity().registerReceiver(refreshSearchMusicBroadcastReceiver, new IntentFilter("Intent.action.search"));
    }

    RefreshSearchMusicBroadcastReceiver refreshSearchMusicBroadcastReceiver = new RefreshSearchMusicBroadcastReceiver();
    /**
     * Repeats init's keyword check whenever the search broadcast arrives, so a new keyword saved
     * in Preferences replaces the results on screen.
     */
    class RefreshSearchMusicBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String keyword = Preferences.getSearchKeyword();
            if (!TextUtils.isEmpty(keyword)) {
                queryKey = keyword;
                searchMusic(queryKey);
            } else {
                tvUnSearch.setVisibility(View.VISIBLE);
                tvUnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), SearchMusicActivity.class));
                    }
                });
            }
        }
    };

    /**
     * Row taps are routed to onItemClick, and the adapter's more buttons to onMoreClick.
     */
    @Override
    protected void setListener() {
        lvSearchMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_search_music;
    }

    /**
     * Loads page 1 (30 rows) for the keyword and replaces the whole list. A null or empty reply,
     * or a failed request, shows the fail layout instead.
     */
    private void searchMusic(String queryKey) {
        HttpClient.searchQQMusic(1, 30, queryKey, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                if (response == null || response.size() == 0) {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
                } else {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail,
                            LoadStateEnum.LOAD_SUCCESS);

                    // The numeric song id is stored as text here and parsed back into a number
                    // when the row is played or collected.
                    List<SearchMusic.Song> songs = new ArrayList<>();
                    for (int i = 0; i < response.size(); i++) {
                        SearchMusic.Song song = new SearchMusic.Song();
                        song.setSongid(response.get(i).getSongid() + "");
                        song.setSongmid(response.get(i).getSongmid());
                        song.setSongname(response.get(i).getSongname());
                        String artist = "";
                        // Singer names are joined with commas and no trailing comma. Singers A and
                        // B give "A,B", one singer gives just that name, and no singers leave the
                        // artist empty.
                        if (response.get(i).getSinger() != null && response.get(i).getSinger().size() > 0) {
                            for (int j = 0; j < response.get(i).getSinger().size(); j++) {
                                if (j < response.get(i).getSinger().size() - 1) {
                                    artist += response.get(i).getSinger().get(j).getName() + ",";
                                } else {
                                    artist += response.get(i).getSinger().get(j).getName();
                                }

                            }
                        }
                        song.setArtistname(artist);
                        song.setAlbum_title(response.get(i).getAlbumname());
                        // The cover URL is built from the album mid, and the two stream URLs from
                        // the song mid plus AppConfig.V_KEY. Only the M500 path is used for
                        // playback and ringtones in this class.
                        song.setSongPic("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + response.get(i).getAlbummid() + ".jpg");
                        song.setSongPathM800("http://dl.stream.qqmusic.qq.com/M800" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        song.setSongPathM500("http://dl.stream.qqmusic.qq.com/M500" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        // Rows whose title and artist exactly match one of four pairs are dropped
                        // before they reach the adapter. The artist compared is the comma-joined
                        // string, so a match needs that singer to be the song's only singer.
                        if ("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname())) {
                            //删除列表中不可用歌曲
                            continue;
                        } else if ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        } else if ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        }else if ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        }
                        songs.add(song);
                    }
                    // Clearing before addPage makes a new search replace the rows instead of
                    // appending to them.
                    mAdapter.clear();
                    mAdapter.addPage(songs);
                    // The prompt is hidden only once results arrive; after a failure it keeps
                    // whatever visibility it had.
                    tvUnSearch.setVisibility(View.GONE);

                    lvSearchMusic.requestFocus();
                    // The selection is posted so it runs after the list has taken in the new data,
                    // which scrolls a reused list back to the top.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            lvSearchMusic.setSelection(0);
                        }
                    });
                }
            }

            @Override
            public void onFail(Exception e) {

                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail,
                        LoadStateEnum.LOAD_FAIL);
            }
        });
    }

    @Override
    public void onLoad() {
        // Appends the next page of the same query, using the page number held by the adapter. A
        // failure only shows a toast, so the rows already on screen stay visible.
        HttpClient.searchQQMusic(mAdapter.getPageNo(), 30, queryKey, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                // An empty reply ends the load without changing which layout is shown.
                if (response == null || response.size() == 0) {
                    lvSearchMusic.onLoadComplete();
                } else {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail,
                            LoadStateEnum.LOAD_SUCCESS);

                    // Same mapping and skip list as in searchMusic; a change to either must be
                    // made in both places.
                    List<SearchMusic.Song> songs = new ArrayList<>();
                    for (int i = 0; i < response.size(); i++) {
                        SearchMusic.Song song = new SearchMusic.Song();
                        song.setSongid(response.get(i).getSongid() + "");
                        song.setSongmid(response.get(i).getSongmid());
                        song.setSongname(response.get(i).getSongname());
                        String artist = "";
                        if (response.get(i).getSinger() != null && response.get(i).getSinger().size() > 0) {
                            for (int j = 0; j < response.get(i).getSinger().size(); j++) {
                                if (j < response.get(i).getSinger().size() - 1) {
                                    artist += response.get(i).getSinger().get(j).getName() + ",";
                                } else {
                                    artist += response.get(i).getSinger().get(j).getName();
                                }

                            }
                        }
                        song.setArtistname(artist);
                        song.setAlbum_title(response.get(i).getAlbumname());
                        song.setSongPic("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + response.get(i).getAlbummid() + ".jpg");
                        song.setSongPathM800("http://dl.stream.qqmusic.qq.com/M800" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        song.setSongPathM500("http://dl.stream.qqmusic.qq.com/M500" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        if ("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname())) {
                            //删除列表中不可用歌曲
                            continue;
                        } else if ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        } else if ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        }else if ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname())){
                            //删除列表中不可用歌曲
                            continue;
                        }
                        songs.add(song);
                    }
                    // Appended without clearing, unlike the first page in searchMusic.
                    mAdapter.addPage(songs);

                    // The list is told that loading finished on every page, empty or not, and on
                    // failure.
                    lvSearchMusic.onLoadComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                lvSearchMusic.onLoadComplete();
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    /**
     * Plays the tapped row. Once the network check lets playback go ahead, all loaded rows become
     * the play service's list and playback starts at the tapped index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final int musicIndex;
        // With exactly one header view, list positions are one ahead of the rows: position 3 maps
        // to row 2, while position 0 stays 0.
        if (position > 0 && lvSearchMusic.getHeaderViewsCount() == 1)
            musicIndex = position - 1;
        else
            musicIndex = position;

        // The play work runs only from next(), which the network check calls when playback may
        // proceed.
        NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {
            @Override
            public void next() {
                // Copied on the main thread, so a page that loads meanwhile cannot change it.
                final List<SearchMusic.Song> rows = new ArrayList<>(mAdapter.getData());
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The list stays disabled until the task finishes, so a second tap cannot
                        // start another list swap while one is being built.
                        lvSearchMusic.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        lvSearchMusic.setEnabled(true);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        final List<Music> musicList = new ArrayList<>();
                        for (int i = 0; i < rows.size(); i++) {
                            SearchMusic.Song song = rows.get(i);
                            // Each row becomes an online Music that uses its M500 stream URL and
                            // cover URL. parseInt reverses the number-to-text conversion done when
                            // the row was built.
                            Music music = new Music();
                            music.setType(Music.Type.ONLINE);
                            music.setFrom(Music.From.QQ);
                            music.setSong_id(Integer.parseInt(song.getSongid()));
                            music.setSongmid(song.getSongmid());
                            music.setArtist(song.getArtistname());
                            music.setTitle(song.getSongname());
                            music.setPath(song.getSongPathM500());
                            music.setCoverPath(song.getSongPic());

                            musicList.add(music);
                        }
                        // The list is set before play so that musicIndex points into the new list;
                        // both calls run on the background thread.
                        getPlayService().setMusicList(musicList);
                        getPlayService().play(musicIndex);
                        return null;
                    }
                }.execute();
            }
        });
        //判断是否展示广告
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check is posted with zero delay, so it runs after this click handler
                // returns. nextInt(n) == 1 matches one of n values, so with an AD_POPUP_NUM of 5,
                // about one tap in 5 loads an ad.
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);
    }

    /**
     * Opens a menu for the row at this adapter position. Choices 0, 1 and 2 map to collect,
     * ringtone and download, so they must follow the item order of R.array.search_music_dialog.
     */
    @Override
    public void onMoreClick(int position) {
        final SearchMusic.Song song = mAdapter.getData().get(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        collect(song);
                        break;
                    case 1:
                        setRingtone(song);
                        break;
                    case 2:
                        // 下载
                        download(song);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void setRingtone(final SearchMusic.Song mSong) {
        // From Android 6.0, writing system settings needs a grant from the user. Without it, the
        // user is sent to this package's settings screen and no ringtone is set on this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            ToastUtils.show("没有权限，无法设置铃声，请授予权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            // A horizontal dialog that cannot be dismissed by tapping or back, showing the
            // download percent from 0 to 100 until success or failure dismisses it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("先下载到本地然后设置...");
            dialog.setProgress(0);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();
            // Every file already in the sound folder is deleted first, so the folder holds only
            // the newest ringtone download.
            File file = new File(FileUtils.getSoundDir());
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }
            String songUrl = mSong.getSongPathM500();
            // The M500 stream is saved into the sound folder under a fixed prefix plus the song
            // title, and the downloaded file is then passed to MusicUtils.setRinger.
            HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "音乐铃声_" + mSong.getSongname(), new HttpCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    dialog.dismiss();
                    MusicUtils.setRinger(getActivity(), file);
                }

                @Override
                public void onProgress(float progress) {
                    // The callback reports a fraction, which is scaled to the dialog's 0 to 100
                    // range: 0.42 becomes 42.
                    dialog.setProgress((int) (progress * 100));
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show("设置失败");
                    dialog.dismiss();
                }
            });
            //判断是否展示广告
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same odds as the tap ad check, but a new Random is made each time.
                    Random random = new Random();
                    if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                        ((BaseActivity) getActivity()).loadAD();
                    }
                }
            }, 0);
        }
    }

    private void share(SearchMusic.Song song) {
    }

    /**
     * Saves the row to the local collection through DbUtils.collect. The id is parsed as a long
     * here, the source is tagged with a type string, and the user gets no feedback.
     */
    private void collect(SearchMusic.Song mSong) {
        //收藏音乐到本地
        Music music = new Music();
        music.setSong_id(Long.parseLong(mSong.getSongid()));
        music.setSongmid(mSong.getSongmid());
        music.setTitle(mSong.getSongname());
        music.setArtist(mSong.getArtistname());
        music.setSong_pic(mSong.getSongPic());
        music.setSong_type("qq");
        DbUtils.collect(music);

    }

    /**
     * Opens a second menu for quality. Index 0 downloads at level 5, and index 1 at level 8 only
     * in builds whose package name contains ".pro".
     */
    private void download(final SearchMusic.Song song) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        dialog.setItems(R.array.search_music_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Normal quality shows no spinner; only a toast reports whether the download
                    // started.
                    case 0:
                        // 普通品质<5>
                        new DownloadSearchedQQMusic(getActivity(), song, 5) {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onExecuteSuccess(Void aVoid) {
                                ToastUtils.show(getString(R.string.now_download, song.getSongname()));
                            }

                            @Override
                            public void onExecuteFail(Exception e) {
                                ToastUtils.show(R.string.unable_to_download);
                            }
                        }.execute();
                        //判断是否展示广告
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Random random = new Random();
                                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                                    ((BaseActivity) getActivity()).loadAD();
                                }
                            }
                        }, 0);
                        break;
                    // In ".pro" builds, the shared mProgressDialog covers preparation and is
                    // cancelled on both success and failure. Other builds send the user to the pro
                    // app instead.
                    case 1:
                        //检测是否是高音质模块
                        if (MusicApplication.CONTEXT.getPackageName().contains(".pro")) {
                            // 高品质<8>
                            new DownloadSearchedQQMusic(getActivity(), song, 8) {
                                @Override
                                public void onPrepare() {
                                    mProgressDialog.show();
                                }

                                @Override
                                public void onExecuteSuccess(Void aVoid) {
                                    mProgressDialog.cancel();
                                    ToastUtils.show(getString(R.string.now_download, song.getSongname()));
                                }

                                @Override
                                public void onExecuteFail(Exception e) {
                                    mProgressDialog.cancel();
                                    ToastUtils.show(R.string.unable_to_download);
                                }
                            }.execute();
                            //判断是否展示广告
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Random random = new Random();
                                    if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                                        ((BaseActivity) getActivity()).loadAD();
                                    }
                                }
                            }, 0);
                        } else {
                            // 跳转到高品质版
                            try {
                                // Tries to launch the installed pro package. Any exception falls
                                // through to a toast and the app's store page, and if that also
                                // fails, a short failure toast is shown.
                                Intent intent = MusicApplication.CONTEXT.getPackageManager().getLaunchIntentForPackage("com.velvalix.musicPlayer.pro");
                                MusicApplication.CONTEXT.startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(MusicApplication.CONTEXT, "仅支持Pro版本，请先去Play商店安装", Toast.LENGTH_LONG).show();
                                    Uri uri = Uri.parse("market://details?id=com.velvalix.musicPlayer.pro");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // The store intent is started from the application context
                                    // rather than from an activity, and Android requires
                                    // FLAG_ACTIVITY_NEW_TASK for that.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MusicApplication.CONTEXT.startActivity(intent);

                                } catch (Exception e1) {
                                    Toast.makeText(MusicApplication.CONTEXT, "跳转失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;
                }
            }
        });
        dialog.show();
    }


    /**
     * Only reports a granted write permission with a toast. The ringtone is not set here, so the
     * user has to choose the ringtone option again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }


    /**
     * Unregisters the receiver registered in init, so it no longer runs after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(refreshSearchMusicBroadcastReceiver);
    }

}
