/*
 * Shows online search results for a keyword stored in Preferences, loads further pages as the list
 * scrolls, and lets the user play, collect, set as ringtone or download a result. A search runs
 * from init and again whenever a broadcast with the action "Intent.action.search" arrives. Both
 * read the keyword from Preferences, so the sender must save it before broadcasting. Each response
 * becomes filtered SearchMusic.Song rows with built cover and stream URLs in SearchMusicAdapter;
 * the first page replaces the adapter contents and onLoad appends. Several actions end with a
 * random chance of calling loadAD, which requires the host activity to be a BaseActivity.
 */
package com.velvalix.musicPlayer.pro.fragment;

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

import com.velvalix.musicPlayer.pro.R;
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
import com.velvalix.musicPlayer.pro.utils.DbUtils;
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

/**
 * 搜索音乐
 */
public class SearchMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnMoreClickListener, AutoLoadListView.OnLoadListener {

    /**
     * Request code for the system write-settings screen; onActivityResult matches on it after
     * setRingtone has sent the user there.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    /**
     * Holds the rows of every page loaded so far. Its getData list is indexed by the positions
     * onMoreClick receives, and its page number drives onLoad.
     */
    private SearchMusicAdapter mAdapter = new SearchMusicAdapter();
    /**
     * Shared loading dialog, created in init and shown only around the second download option; the
     * other actions build their own dialogs.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Keyword of the current search, set before each first-page search so onLoad asks for further
     * pages of the same term; empty until a keyword is found.
     */
    private String queryKey = "";

    @Bind(R.id.tv_un_search)
    private TextView tvUnSearch;
    @Bind(R.id.lv_search_music_list)
    private AutoLoadListView lvSearchMusic;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.tv_go)
    private TextView tv_go;

    private View headView;
    private ViewGroup container;
    private int adCount = 10;
    /**
     * Source for the ad chance after a row tap; the ringtone and download paths create their own
     * Random instead.
     */
    private Random random = new Random();

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_search_music;
    }

    @Override
    protected void init() {
        // The adapter and paging listener are wired before any search can deliver rows.
        lvSearchMusic.setAdapter(mAdapter);
        lvSearchMusic.setOnLoadListener(this);


        // ProgressDialog needs the activity context, so it is built here rather than in a field
        // initializer, when no activity is attached yet.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(getString(R.string.loading));

        ((TextView) llLoadFail.findViewById(R.id.tv_load_fail_text)).setText(R.string.search_empty);
        // The failure view's text was set above, so an empty result reads as an empty search. A
        // missing or empty keyword shows the prompt that opens the search screen instead of
        // running a search.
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

        // The receiver field is set by its initializer when the fragment is constructed, so it
        // already exists here; onDestroy unregisters it. Senders must use exactly this action
        // string.
        getActivity().registerReceiver(refreshSearchMusicBroadcastReceiver, new IntentFilter("Intent.action.search"));
    }

    @Override
    protected void setListener() {
        lvSearchMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    /**
     * Repeats init's keyword handling each time a search broadcast arrives, so a new keyword saved
     * to Preferences reloads page one. Receivers registered this way run on the main thread, so
     * the views can be touched directly.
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
    }

    private RefreshSearchMusicBroadcastReceiver refreshSearchMusicBroadcastReceiver = new RefreshSearchMusicBroadcastReceiver();

    /**
     * Loads page 1 with 30 results per page and replaces what the adapter held; onLoad continues
     * from there with the adapter's page number.
     */
    private void searchMusic(String keyword) {
        HttpClient.searchQQMusic(1, 30, keyword, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                // A null or empty first page switches to the failure layout without clearing the
                // adapter.
                if (response == null || response.size() == 0) {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
                    return;
                }
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
                List<SearchMusic.Song> songs = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    SearchMusic.Song song = new SearchMusic.Song();
                    // The numeric id is kept as a string; onItemClick and collect parse it back to
                    // a number.
                    song.setSongid(response.get(i).getSongid() + "");
                    song.setSongmid(response.get(i).getSongmid());
                    song.setSongname(response.get(i).getSongname());
                    // Singer names are joined with commas and no spaces. Two singers A and B give
                    // "A,B", one gives "A", and a null or empty singer list leaves the artist
                    // empty.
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
                    // Cover and stream URLs are built from the album and song mids plus
                    // AppConfig.V_KEY. The M500 path is the one used later for playback and
                    // ringtones.
                    song.setSongPic("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + response.get(i).getAlbummid() + ".jpg");
                    song.setSongPathM800("http://dl.stream.qqmusic.qq.com/M800" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                    song.setSongPathM500("http://dl.stream.qqmusic.qq.com/M500" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                    // Rows whose title and joined artist string exactly match one of four fixed
                    // pairs are dropped, so the adapter can hold fewer rows than the response.
                    if (("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname()))
                            || ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname()))
                            || ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname()))
                            || ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname()))) {
                        continue;
                    }
                    songs.add(song);
                }
                // Clearing before addPage makes this page the whole list.
                mAdapter.clear();
                mAdapter.addPage(songs);
                lvSearchMusic.requestFocus();
                // Resetting the selection is posted to mHandler so it runs in a later message,
                // after the list has taken the new data, scrolling a new search back to the top.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        lvSearchMusic.setSelection(0);
                    }
                });
                // Hides the prompt that may still be showing from an earlier empty keyword.
                tvUnSearch.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Exception e) {
                // A request failure uses the same failure layout as an empty result.
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
            }
        });
    }

    /**
     * Called by AutoLoadListView when more rows are wanted. It requests the adapter's current page
     * number for queryKey and appends, building rows exactly as searchMusic does.
     */
    @Override
    public void onLoad() {
        HttpClient.searchQQMusic(mAdapter.getPageNo(), 30, queryKey, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                // An empty page ends the loading indicator without adding rows or changing the
                // view state.
                if (response == null || response.size() == 0) {
                    lvSearchMusic.onLoadComplete();
                    return;
                }
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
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
                    if (("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname()))
                            || ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname()))
                            || ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname()))
                            || ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname()))) {
                        continue;
                    }
                    songs.add(song);
                }
                // Appends rather than clears, so rows already shown keep their positions.
                mAdapter.addPage(songs);
                // Reached on every path of this callback, so the list can ask for another page
                // later.
                lvSearchMusic.onLoadComplete();
            }

            @Override
            public void onFail(Exception e) {
                // Failure keeps the rows already shown and only reports by toast.
                lvSearchMusic.onLoadComplete();
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    /**
     * Plays the whole current result list, starting at the tapped row, once the network check lets
     * it proceed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include a list header. With exactly one header, the tapped row's adapter index
        // is one less: header at 0, so the first song reported at 1 becomes playIndex 0.
        if (position > 0 && lvSearchMusic.getHeaderViewsCount() == 1) {
            --position;
        }

        final int playIndex = position;

        // next() runs only once the network check allows playback; the copy of the rows and the
        // playback both happen inside it.
        NetworkUtils.checkWifiAndMobile(getActivity(), new CheckNetListener() {
            @Override
            public void next() {
                // Copied on the main thread, so a page that loads meanwhile cannot change it.
                final List<SearchMusic.Song> rows = new ArrayList<>(mAdapter.getData());
                // The list is disabled while the Music items are built and handed to the play
                // service, so another tap cannot start a second conversion meanwhile.
                // onPostExecute re-enables it.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        lvSearchMusic.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        lvSearchMusic.setEnabled(true);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        List<Music> musicList = new ArrayList<>();
                        for (int i = 0; i < rows.size(); i++) {
                            SearchMusic.Song song = rows.get(i);
                            Music music = new Music();
                            music.setType(Music.Type.ONLINE);
                            music.setFrom(Music.From.QQ);
                            // Every row is converted, not only the tapped one, so playIndex taken
                            // from the adapter position selects the same song in the play
                            // service's list.
                            music.setSong_id(Integer.parseInt(song.getSongid()));
                            music.setSongmid(song.getSongmid());
                            music.setArtist(song.getArtistname());
                            music.setTitle(song.getSongname());
                            music.setPath(song.getSongPathM500());
                            music.setCoverPath(song.getSongPic());
                            musicList.add(music);
                        }
                        // setMusicList comes before play so the index refers to the new list.
                        getPlayService().setMusicList(musicList);
                        getPlayService().play(playIndex);
                        return null;
                    }
                }.execute();
            }

        });

        // A zero delay still defers the ad check to a later main-thread message, after this click
        // is handled. With AD_POPUP_NUM at 5, nextInt returns 0 to 4 and only 1 shows an ad.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                    ((BaseActivity) getActivity()).loadAD();
                }
            }
        }, 0);

    }

    /**
     * position indexes getData directly, so it must be an adapter index without the header offset.
     */
    @Override
    public void onMoreClick(int position) {
        final SearchMusic.Song song = mAdapter.getData().get(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        // Item indices follow the order of the search_music_dialog array: 0 collects, 1 sets a
        // ringtone, 2 downloads, and any other index does nothing.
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
                        download(song);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 设置铃声
     */
    private void setRingtone(SearchMusic.Song mSong) {
        // From API 23, writing the ringtone needs the write-settings grant. Without it the user is
        // sent to the system screen and nothing is downloaded, so the action must be started again
        // after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
            ToastUtils.show("没有权限，无法设置铃声，请授予权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            // Horizontal progress dialog from 0 to 100 that cannot be cancelled, so it stays until
            // a download callback dismisses it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setTitle("先下载到本地然后设置...");
            dialog.setProgress(0);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            // Every file in the sound directory is deleted before the download, so only the newly
            // fetched ringtone remains there.
            File file = new File(FileUtils.getSoundDir());
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete();                                 //清空之前缓存
                }
            }

            String songUrl = mSong.getSongPathM500();

            // The file is named from a fixed prefix and the song title; on success it is passed to
            // MusicUtils.setRinger.
            HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(),
                    "音乐铃声_" + mSong.getSongname(), new HttpCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            dialog.dismiss();
                            MusicUtils.setRinger(getActivity(), file);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // progress is a fraction, so 0.42 becomes 42 on the 0 to 100 bar.
                            dialog.setProgress((int) (100 * progress));
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show("设置失败");
                            dialog.dismiss();
                        }
                    });
            // Same deferred ad chance as in onItemClick, drawn from a new Random.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Random random = new Random();
                    if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                        ((BaseActivity) getActivity()).loadAD();
                    }
                }
            }, 0);
        }

    }


    /**
     * 分享
     */
    private void share(SearchMusic.Song song) {
    }

    /**
     * 收藏
     */
    private void collect(SearchMusic.Song song) {
        // Builds a local record from the row and passes it to DbUtils.collect; here the id is
        // parsed as a long.
        Music music = new Music();
        music.setSong_id(Long.parseLong(song.getSongid()));
        music.setSongmid(song.getSongmid());
        music.setTitle(song.getSongname());
        music.setArtist(song.getArtistname());
        music.setSong_pic(song.getSongPic());
        music.setSong_type("qq");
        DbUtils.collect(music);
    }

    /**
     * 下载
     */
    private void download(final SearchMusic.Song song) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        dialog.setItems(R.array.search_music_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The first option starts the download executor without a dialog and only
                        // toasts the outcome.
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
                    case 1:
                        // The second option runs only when this app's package name contains
                        // ".pro". Otherwise it tries to launch the separate pro package and, if
                        // that throws, opens its store listing.
                        if (MusicApplication.CONTEXT.getPackageName().contains(".pro")) {
                            new DownloadSearchedQQMusic(getActivity(), song, 8) {
                                @Override
                                public void onPrepare() {
                                    // Shows the shared mProgressDialog, which both the success and
                                    // failure callbacks cancel.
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
                            try {
                                // The launch intent lookup and start are inside the try, so any
                                // exception from them falls back to the store link below.
                                Intent intent = MusicApplication.CONTEXT.getPackageManager().getLaunchIntentForPackage("com.velvalix.musicPlayer.pro.pro");
                                MusicApplication.CONTEXT.startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(MusicApplication.CONTEXT, "仅支持Pro版本，请先去Play商店安装", Toast.LENGTH_LONG).show();
                                    Uri uri = Uri.parse("market://details?id=com.velvalix.musicPlayer.pro.pro");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MusicApplication.CONTEXT.startActivity(intent);
                                } catch (Exception ex) {
                                    // If even the store link cannot be opened, only a short toast
                                    // is shown.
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
     * Only reports the grant for the write-settings request; it does not resume the ringtone
     * action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(getActivity())) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init; it relies on the activity still being attached
        // here.
        getActivity().unregisterReceiver(refreshSearchMusicBroadcastReceiver);
    }
}
