/*
 * Lists audio files from two folders as LOCAL Music rows in a ListView: a fixed OnlineMusic/Music
 * folder under the app's files, and FileUtils.getMusicDir(). Artist, title, path and an optional
 * cover are built from each file name. getMusics rebuilds the list when the view is created and
 * whenever an "intent.refresh" broadcast arrives. The receiver is registered in onCreateView and
 * unregistered in onDestroy. Tapping a row plays the adapter's whole list from that row. The row's
 * more button offers delete, which removes the audio, cover and lyric files.
 */
package com.velvalix.musicPlayer.fragment;

import com.velvalix.musicPlayer.pro.fragment.BaseFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.adapter.MyDownAdapter;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 我的下载
 */

public class MyDownloadFragment extends BaseFragment implements
        OnItemClickListener<Music>, ListView.OnItemClickListener {

    /**
     * Compared in onActivityResult. On API 23 and up, a granted write-settings permission shows a
     * toast asking the user to try again.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;

    @Bind(R.id.lv_down)
    private ListView lvDown;

    private MyDownAdapter adapter;
    /**
     * Refilled for each folder. After getMusics it holds only the last existing folder's songs,
     * while the adapter holds both folders' songs.
     */
    private List<Music> musics = new ArrayList<Music>();
    /**
     * Created once with the fragment, so the same instance is both registered and unregistered.
     */
    private RefreshDownloadListBroadcastReceiver broadcastReceiver = new RefreshDownloadListBroadcastReceiver();



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMusics();
        // Registers on the activity for the "intent.refresh" action. Each such broadcast reruns
        // getMusics.
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("intent.refresh"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void init() {
        adapter = new MyDownAdapter(getActivity());
        adapter.setListener(this);
        lvDown.setAdapter(adapter);
    }

    private void getMusics() {
        // The adapter is cleared only here, and each folder's list is then appended. The adapter
        // ends with the app folder's songs first and the music folder's songs after them. musics
        // is cleared per folder so the second addAll doesn't add the first folder again.
        adapter.clear();
        //先加载应用内部目录下的歌曲
        File file = new File("/data/user/0/com.velvalix.musicPlayer/files/OnlineMusic/Music");
        if (file.exists()){
            File files[] = file.listFiles();
            musics.clear();
            for (int i = 0;i<files.length;i++) {
                Music music = new Music();
                String fileName = files[i].getName();
                music.setFileName(fileName);
                // Names are read as "artist - title". For "A - B.mp3" this gives artist "A" and
                // title "B.mp3", since this loop keeps the extension. A name without " - " has no
                // artist.
                String str[] = fileName.split(" - ");
                if (str.length < 2) {
                    str = new String[]{"", fileName};
                }
                music.setArtist(str[0]);
                music.setTitle(str[1]);
                music.setPath(files[i].getPath());
                // The cover is looked up in the sibling Album folder under the audio file's full
                // name, extension included.
                File albumFile = new File("/data/user/0/com.velvalix.musicPlayer/files/OnlineMusic/Album/"
                        + files[i].getName());
                if (albumFile.exists()){
                    music.setCoverPath(albumFile.getPath());
                }
                music.setType(Music.Type.LOCAL);
                musics.add(music);
            }
            adapter.addAll(musics);
        }
        //加载手机存储单列下的歌曲
        File file2 = new File(FileUtils.getMusicDir());
        if (file2.exists()){
            File files[] = file2.listFiles();
            musics.clear();
            for (int i = 0;i<files.length;i++) {
                Music music = new Music();
                String fileName = files[i].getName();
                music.setFileName(fileName);
                // Same split as the first folder, but here the title is cut at the first ".mp3".
                // "A - B.mp3" gives artist "A" and title "B".
                String str[] = fileName.split(" - ");
                if (str.length < 2) {
                    str = new String[]{"", fileName};
                }
                music.setArtist(str[0]);
                int index = str[1].indexOf(".mp3");
                String name = str[1];
                if (index != -1){
                    name = name.substring(0,index);
                }
                music.setTitle(name);
                music.setPath(files[i].getPath());
                // The cover name is the file name up to the first ".mp3" plus ".png", in the album
                // folder. "A - B.mp3" looks for "A - B.png", and "x.flac" looks for "x.flac.png".
                int extIndex = fileName.indexOf(".mp3");
                String baseName = extIndex != -1 ? fileName.substring(0, extIndex) : fileName;
                File albumFile = new File(FileUtils.getAlbumDir() + baseName + ".png");
                if (albumFile.exists()){
                    music.setCoverPath(albumFile.getPath());
                }
                music.setType(Music.Type.LOCAL);
                musics.add(music);
            }
            adapter.addAll(musics);
        }
    }

    @Override
    protected void setListener() {
        lvDown.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my_download_list;
    }

    @Override
    public void onItemClick(Music data, int position) {
    }

    @Override
    public void onSubItemClick(final Music music, final int position, int resId) {
        // Only the more button opens the menu. Item 0 of the download_music_dialog array deletes,
        // and every other item does nothing.
        if (resId == R.id.iv_more) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(music.getTitle());
            dialog.setItems(R.array.download_music_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            deleteMusic(music,position);
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        }
    }


    private void deleteMusic(final Music music, final int position) {
        // A second dialog asks for confirmation. Files are touched only by the positive button.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        String title = music.getTitle();
        String msg = getString(R.string.delete_music, title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(music.getPath());
                // The row is removed only when the audio file existed. Removing the cover and the
                // lyric file is attempted either way: the row's cover, and the lyric named after
                // artist and title.
                if (file.exists()){
                    file.delete();
                    adapter.remove(position);
                    musics.remove(music);
                }
                // new File(null) throws, so a missing cover path is passed as an empty string
                // instead.
                File filePic = new File(music.getCoverPath() == null ? "" : music.getCoverPath());
                if (filePic.exists()){
                    filePic.delete();
                }
                File filelrc = new File(FileUtils.getLrcDir() + FileUtils.getLrcFileName(music.getArtist(), music.getTitle()));
                if (filelrc.exists()){
                    filelrc.delete();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes adapter.getMusics(), the same list handed to the play service
        // below, so the service starts at the tapped row.
        File file = new File(adapter.getMusics().get(position).getPath());
        if (!file.exists()){
            ToastUtils.show("mp3文件不存在");
            return;
        }
        getPlayService().setMusicList(adapter.getMusics());
        getPlayService().play(position);
        MobclickAgent.onEvent(getActivity(), "music_type_download");
        Random random = new Random();
        // nextInt(n) returns 0 to n-1, so this matches about once in n taps when n is at least 2.
        // For example, AD_POPUP_NUM 5 gives a 1 in 5 chance.
        if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
            loadAD();
        }

    }

    private void loadAD() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            // Settings.System.canWrite exists only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }
    }

    /**
     * An inner class, so onReceive can call this fragment's getMusics directly.
     */
    class RefreshDownloadListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getMusics();
        }
    }
}
