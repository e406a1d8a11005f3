/*
 * Lets the user search an online music catalogue, page through the results and act on a chosen
 * song. A submitted query goes through searchMusic, which turns each result into a
 * SearchMusic.Song, drops a fixed set of title and artist pairs and replaces the adapter contents.
 * onLoad then appends later pages for the same stored queryKey. Tapping a row copies the adapter
 * rows into Music items on a background task and hands them to the play service, while the row
 * menu leads to collecting, ringtone setting or download. Several actions also roll a random
 * chance to call loadAD.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.R;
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
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements four listener interfaces, so the activity itself receives query submits, row taps,
 * row menu taps and load-more requests from the list.
 */
public class SearchMusicActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener, OnMoreClickListener, AutoLoadListView.OnLoadListener {

    /**
     * Container view found inside the header layout that onCreate inflates.
     */
    private ViewGroup container;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_search_music_list)
    private AutoLoadListView lvSearchMusic;
    @Bind(R.id.tv_go)
    private TextView tv_go;
    /**
     * Holds the Song rows shown in the list. The first search clears it and later pages are
     * appended. onItemClick and onMoreClick read rows back from it by index.
     */
    private SearchMusicAdapter mAdapter = new SearchMusicAdapter();
    /**
     * Last submitted query. onLoad reuses it to fetch further pages, so it must be set by
     * onQueryTextSubmit first; before any search it is empty.
     */
    private String queryKey = "";
    private int adCount = 10;

    /**
     * Shared progress dialog, shown and cancelled only by the second download option.
     */
    private ProgressDialog mProgressDialog;
    private View headView;

    /**
     * Request code that onActivityResult matches when the user returns from the write-settings
     * screen.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;
    /**
     * Shared source for the ad rolls. Each roll calls loadAD only when nextInt returns 1, so with
     * AD_POPUP_NUM equal to 4 the chance is one in four.
     */
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        // If the play service is not running, the method stops here, before the list, adapter and
        // dialogs are set up.
        if (!checkServiceAlive()) return;
        // Inflated with the list as parent but attachToRoot false, so the list's layout params
        // apply without the view being added to it.
        headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvSearchMusic, false);
        container = (ViewGroup) headView.findViewById(R.id.container);
        lvSearchMusic.setAdapter(mAdapter);
        lvSearchMusic.setOnLoadListener(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        TextView tvLoadFailText = (TextView) llLoadFail.findViewById(R.id.tv_load_fail_text);
        // The failure panel doubles as the empty-result panel, so its text reports no results
        // rather than an error.
        tvLoadFailText.setText(R.string.search_empty);

        // A zero delay still posts the roll to the end of the main thread queue, so it runs only
        // after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (i == 1) {
                    loadAD();
                }
            }
        }, 0);
    }

    @Override
    protected void setListener() {
        lvSearchMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_music, menu);
        // The search box is the action view of the menu item.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Removes the width cap so the box can stretch across the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        //set search open default
        searchView.onActionViewExpanded();
        searchView.setQueryHint(getString(R.string.search_tips));
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        try {
            // Reads a private field of the support SearchView by reflection to swap the submit
            // button icon. If the field is absent or is not an ImageView, the exception is caught
            // and the default icon stays.
            Field field = searchView.getClass().getDeclaredField("mGoButton");
            field.setAccessible(true);
            ImageView mGoButton = (ImageView) field.get(searchView);
            mGoButton.setImageResource(R.drawable.ic_menu_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Shows the loading panel before the request, so the old results stay hidden until
        // searchMusic reports success or failure.
        ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOADING);
        queryKey = query;
        searchMusic(query);
        MobclickAgent.onEvent(SearchMusicActivity.this, "btn_search");
        // Returning false lets the SearchView carry out its default submit action as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone never triggers a search; only a submit does.
        return false;
    }

    /**
     * 搜索音乐
     *
     * @param keyword
     */
    private void searchMusic(final String keyword) {
        // Requests page 1 with 30 results per page. onLoad asks for later pages with the same page
        // size.
        HttpClient.searchQQMusic(1, 30, keyword, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                // A null or empty result list shows the failure panel, whose text onCreate set to
                // the empty-search message.
                if (response != null && response.size() != 0) {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
                    List<SearchMusic.Song> songs = new ArrayList<SearchMusic.Song>();
                    for (int i = 0; i < response.size(); i++) {
                        SearchMusic.Song song = new SearchMusic.Song();
                        song.setSongid(response.get(i).getSongid() + "");
                        song.setSongmid(response.get(i).getSongmid());
                        song.setSongname(response.get(i).getSongname());
                        String artist = "";
                        // Joins singer names with commas and no spaces. Singers A and B give
                        // "A,B", one singer gives just "A", and a null or empty list leaves the
                        // artist empty.
                        if (response.get(i).getSinger() != null && response.get(i).getSinger().size() > 0) {
                            for (int j = 0; j < response.get(i).getSinger().size(); j++) {
                                if (j < response.get(i).getSinger().size() - 1) {
                                    artist = artist + response.get(i).getSinger().get(j).getName() + ",";
                                } else {
                                    artist = artist + response.get(i).getSinger().get(j).getName();
                                }
                            }
                        }
                        song.setArtistname(artist);
                        song.setAlbum_title(response.get(i).getAlbumname());
                        // Cover and stream URLs are built from the album and song ids. The M800
                        // and M500 paths differ only in their prefix, and playback and ringtone
                        // use the M500 one.
                        song.setSongPic("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + response.get(i).getAlbummid() + ".jpg");
                        song.setSongPathM800("http://dl.stream.qqmusic.qq.com/M800" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        song.setSongPathM500("http://dl.stream.qqmusic.qq.com/M500" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");

                        //忽略部分音乐
                        if (("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname())) ||
                                ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname())) ||
                                ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname())) || ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname()))) {
                            // Skips the listed title and artist pairs. The match is on the whole
                            // joined artist string, so a song that credits an extra singer is
                            // kept.
                            continue;
                        }
                        songs.add(song);
                    }

                    // A new search replaces the rows; onLoad only appends.
                    mAdapter.clear();
                    mAdapter.addPage(songs);

                    lvSearchMusic.requestFocus();
                    // Selection is posted so it runs after this callback returns, once the list
                    // has taken in the new rows, which scrolls it back to the top.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            lvSearchMusic.setSelection(0);
                        }
                    });

                    // The keyword is saved and the broadcast sent only when the search returned
                    // results.
                    Preferences.setSearchKeyword(keyword);
                    SearchMusicActivity.this.sendBroadcast(new Intent("Intent.action.search"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                            if (i == 1) {
                                loadAD();
                            }
                        }
                    }, 0);
                } else {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
                }
            }

            @Override
            public void onFail(Exception e) {
                // A request failure shows the same panel as an empty result.
                ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_FAIL);
            }
        });
    }

    @Override
    public void onLoad() {
        // Asks for the page number the adapter reports, with the first search's page size, for the
        // stored queryKey.
        HttpClient.searchQQMusic(mAdapter.getPageNo(), 30, queryKey, new HttpCallback<List<QQMusic>>() {
            @Override
            public void onSuccess(List<QQMusic> response) {
                if (response != null && response.size() != 0) {
                    ViewUtils.changeViewState(lvSearchMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
                    List<SearchMusic.Song> songs = new ArrayList<SearchMusic.Song>();
                    for (int i = 0; i < response.size(); i++) {
                        SearchMusic.Song song = new SearchMusic.Song();
                        song.setSongid(response.get(i).getSongid() + "");
                        song.setSongmid(response.get(i).getSongmid());
                        song.setSongname(response.get(i).getSongname());
                        String artist = "";
                        // Same conversion and filtering as in searchMusic, so a change to one
                        // needs the same change in the other.
                        if (response.get(i).getSinger() != null && response.get(i).getSinger().size() > 0) {
                            for (int j = 0; j < response.get(i).getSinger().size(); j++) {
                                if (j < response.get(i).getSinger().size() - 1) {
                                    artist = artist + response.get(i).getSinger().get(j).getName() + ",";
                                } else {
                                    artist = artist + response.get(i).getSinger().get(j).getName();
                                }
                            }
                        }
                        song.setArtistname(artist);
                        song.setAlbum_title(response.get(i).getAlbumname());
                        song.setSongPic("http://y.gtimg.cn/music/photo_new/T002R300x300M000" + response.get(i).getAlbummid() + ".jpg");
                        song.setSongPathM800("http://dl.stream.qqmusic.qq.com/M800" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
                        song.setSongPathM500("http://dl.stream.qqmusic.qq.com/M500" + song.getSongmid() + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");

                        //忽略部分音乐
                        if (("男儿当自强".equals(song.getSongname()) && "林子祥".equals(song.getArtistname())) ||
                                ("我真的受伤了".equals(song.getSongname()) && "张学友".equals(song.getArtistname())) ||
                                ("你瞒我瞒".equals(song.getSongname()) && "陈柏宇".equals(song.getArtistname())) || ("深爱着你".equals(song.getSongname()) && "陈百强".equals(song.getArtistname()))) {
                            continue;
                        }
                        songs.add(song);
                    }
                    // Appends without clearing, unlike the first search.
                    mAdapter.addPage(songs);
                    lvSearchMusic.onLoadComplete();
                } else {
                    // An empty page adds nothing but still ends the list's loading state.
                    lvSearchMusic.onLoadComplete();
                }
            }

            @Override
            public void onFail(Exception e) {
                // Failure ends the loading state too, then shows a toast instead of the failure
                // panel, so rows already shown stay visible.
                lvSearchMusic.onLoadComplete();
                ToastUtils.show(R.string.load_fail);
            }
        });
    }

    /**
     * Play online Music
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final int musicIndex;
        // Shifts the tapped position past one header row, so position 3 with one header gives
        // index 2. Position 0, or any other header count, keeps the position unchanged.
        if (position > 0 && lvSearchMusic.getHeaderViewsCount() == 1) {
            musicIndex = position - 1;
        } else {
            musicIndex = position;
        }

        // Playback starts only from the checker's next callback.
        NetworkUtils.checkWifiAndMobile(SearchMusicActivity.this, new CheckNetListener() {
            @Override
            public void next() {
                // Copied on the main thread, so a page that loads meanwhile cannot change it.
                final List<SearchMusic.Song> rows = new ArrayList<>(mAdapter.getData());
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Disabling the list while the queue is built keeps further taps from
                        // starting a second build.
                        lvSearchMusic.setEnabled(false);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        lvSearchMusic.setEnabled(true);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        List<Music> musicList = new ArrayList<Music>();
                        // Every row is converted, so the play service gets the whole result list
                        // as its queue, with the tapped index as the starting point.
                        for (int i = 0; i < rows.size(); i++) {
                            SearchMusic.Song song = rows.get(i);
                            Music music = new Music();
                            music.setType(Music.Type.ONLINE);
                            music.setFrom(Music.From.QQ);
                            music.setSong_id(Integer.parseInt(song.getSongid()));
                            music.setSongmid(song.getSongmid());
                            music.setArtist(song.getArtistname());
                            music.setTitle(song.getSongname());
                            // The M500 stream path is used for playback.
                            music.setPath(song.getSongPathM500());
                            music.setCoverPath(song.getSongPic());
                            musicList.add(music);
                        }
                        // The list is set before play so that the index refers to this new queue.
                        getPlayService().setMusicList(musicList);
                        getPlayService().play(musicIndex);
                        return null;
                    }
                }.execute();
            }
        });


        // This roll is posted whether or not the network check lets playback go ahead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                if (i == 1) {
                    loadAD();
                }
            }
        }, 0);
        MobclickAgent.onEvent(this, "music_type_search");
    }


    @Override
    public void onMoreClick(int position) {
        // position indexes the adapter data directly, with no header offset.
        final SearchMusic.Song song = mAdapter.getData().get(position);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choices follow the order of the search_music_dialog array: 0 collects, 1 sets a
                // ringtone and 2 downloads. Any other value does nothing.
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
     *
     * @param mSong
     */
    private void setRingtone(SearchMusic.Song mSong) {
        // From Android 6.0, writing system settings needs a special grant. Without it, the user is
        // sent to the grant screen for this package and must retry afterwards, because
        // onActivityResult only shows a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            ToastUtils.show("没有权限，无法设置铃声，请授予权限");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
        } else {
            // A horizontal, non-cancellable dialog on a 0 to 100 scale tracks the download.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("先下载到本地然后设置...");
            dialog.setProgress(0);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.show();

            //删除已设置的
            File file = new File(FileUtils.getSoundDir());
            // Clears every file in the sound folder first, so only the ringtone about to be
            // downloaded is kept there.
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }
            String songUrl = mSong.getSongPathM500();
            // Downloads the M500 stream into the sound folder under a fixed prefix plus the song
            // title.
            HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "音乐铃声_" + mSong.getSongname(), new HttpCallback<File>() {
                @Override
                public void onSuccess(File file) {
                    dialog.dismiss();
                    // The ringtone is set only after the file has fully downloaded.
                    MusicUtils.setRinger(SearchMusicActivity.this, file);
                }

                @Override
                public void onProgress(float progress) {
                    // Progress arrives as a fraction, so 0.42 becomes 42 on the dialog's 0 to 100
                    // scale.
                    dialog.setProgress((int) (100 * progress));
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show("设置失败");
                    dialog.dismiss();
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A local Random is used here instead of the shared field; the roll works the
                    // same way.
                    Random random = new Random();
                    int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                    if (i == 1) {
                        loadAD();
                    }
                }
            }, 0);
        }
    }

    /**
     * 分享
     *
     * @param song
     */
    private void share(SearchMusic.Song song) {
    }

    /**
     * 收藏音乐
     *
     * @param song
     */
    private void collect(SearchMusic.Song song) {
        // Builds a minimal Music record from the id parsed as a long, the title, artist, picture
        // and a type of qq, and passes it to DbUtils.collect.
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
     * 下载音乐
     *
     * @param song
     */
    private void download(final SearchMusic.Song song) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(song.getArtistname() + " - " + song.getSongname());
        // Option 0 works in every build; what option 1 does depends on the package name.
        dialog.setItems(R.array.search_music_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Runs the download task with the third argument set to 5. A toast appears
                        // on success, and no progress dialog is shown.
                        new DownloadSearchedQQMusic(SearchMusicActivity.this, song, 5) {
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
                                int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                                if (i == 1) {
                                    loadAD();
                                }
                            }
                        }, 0);
                        break;

                    case 1:
                        // In builds whose package name lacks .pro, option 1 opens the pro app
                        // instead of downloading.
                        if (!MusicApplication.CONTEXT.getPackageName().contains(".pro")) {
                            Intent intent;
                            try {
                                intent = MusicApplication.CONTEXT.getPackageManager().getLaunchIntentForPackage("com.velvalix.musicPlayer.pro");
                                // If the pro app has no launch intent or cannot be started, the
                                // exception leads on to the store page.
                                MusicApplication.CONTEXT.startActivity(intent);
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(MusicApplication.CONTEXT, "仅支持Pro版本，请先去Play商店安装", Toast.LENGTH_LONG).show();
                                    Uri uri = Uri.parse("market://details?id=" + "com.velvalix.musicPlayer.pro");

                                    intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context rather than from this activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    MusicApplication.CONTEXT.startActivity(intent);
                                } catch (Exception e2) {
                                    // Shown only if the store page cannot be opened either.
                                    Toast.makeText(MusicApplication.CONTEXT, "跳转失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Same task with the third argument set to 8. The shared progress
                            // dialog is shown while it runs and cancelled on success or failure.
                            new DownloadSearchedQQMusic(SearchMusicActivity.this, song, 8) {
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
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Random random = new Random();
                                    int i = random.nextInt(AppConfig.AD_POPUP_NUM);
                                    if (i == 1) {
                                        loadAD();
                                    }
                                }
                            }, 0);
                        }
                        break;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the write-settings request is handled. The toast appears only if the grant was
        // actually given, and the ringtone is not set automatically.
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
