/*
 * Lists the audio files in the app's music folder and lets the user play or delete them. getMusics
 * rescans the folder and turns each file name into a Music with an artist, a title, a path and an
 * optional cover from the album folder. It then refills both the adapter and the musics list, on
 * view creation and on each broadcast with action "intent.refresh". Tapping a row gives the
 * adapter's whole list to the play service and starts at that position. The row's more button
 * opens a menu, and after confirmation its delete entry removes the track file, its row, its cover
 * and its lyric.
 */
package com.velvalix.musicPlayer.pro.fragment;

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
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MyDownAdapter;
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

public class MyDownloadFragment extends BaseFragment implements OnItemClickListener<Music>, AdapterView.OnItemClickListener {
    @Bind(R.id.lv_down)
    private ListView lvDown;
    private MyDownAdapter adapter;
    /**
     * Holds the same order as the adapter's rows, because deleteMusic removes the same index from
     * both.
     */
    private List<Music> musics = new ArrayList<>();

    /**
     * Registered in onCreateView and unregistered in onDestroy; each matching broadcast causes a
     * full rescan.
     */
    private RefreshDownloadListBroadcastReceiver broadcastReceiver
            = new RefreshDownloadListBroadcastReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        getMusics();
        // The filter matches only the exact action string "intent.refresh".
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
        // The adapter is cleared before the existence check, so a missing folder shows an empty
        // list while musics keeps its old entries.
        adapter.clear();
        File fileDir = new File(FileUtils.getMusicDir());
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            musics.clear();
            for (int i = 0; i < files.length; i++) {
                Music music = new Music();
                String fileName = files[i].getName();
                music.setFileName(fileName);
                // Names are read as "Artist - Title.mp3", so "A - B.mp3" gives artist "A" and
                // title "B". With more separators, only the second piece becomes the title; with
                // none, the artist is empty and the whole name is the title.
                String[] artistAndTitle = fileName.split(" - ");
                if (artistAndTitle.length < 2) {
                    artistAndTitle = new String[]{"", fileName};
                }
                music.setArtist(artistAndTitle[0]);
                // Only the first ".mp3" in the title piece is cut, together with everything after
                // it; any other extension stays in the title.
                int index = artistAndTitle[1].indexOf(".mp3");
                String title = artistAndTitle[1];
                if (index != -1) {
                    title = title.substring(0, index);
                }
                music.setTitle(title);
                music.setPath(files[i].getPath());

                // The cover is looked up by the file name cut at its first ".mp3", with ".png"
                // added: "A - B.mp3" becomes the album folder path followed by "A - B.png". A name
                // without ".mp3" is kept whole before ".png" is added.
                File filePic = new File(FileUtils.getAlbumDir() + files[i].getName().substring(0, files[i].getName().indexOf(".mp3") != -1 ? files[i].getName().indexOf(".mp3") : files[i].getName().length()) + ".png");
                if (filePic.exists()) {
                    music.setCoverPath(filePic.getPath());
                }

                // Every scanned file is marked local, whatever its extension.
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
        // Only the more icon reacts, and other sub-item ids are ignored.
        if (resId == R.id.iv_more) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(music.getTitle());
            dialog.setItems(R.array.download_music_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Only entry 0 is handled, and it leads to the delete confirmation; any
                        // other choice closes the menu with no effect.
                        case 0:
                            deleteMusic(music, position);
                            break;
                    }
                }
            });
            dialog.show();
        }
    }


    private void deleteMusic(final Music music, final int position) {
        // Nothing is removed until the positive button is pressed, and cancel just closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        String title = music.getTitle();
        String msg = getString(R.string.delete_music, title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(music.getPath());
                // The row leaves both lists only when the track file existed; position is the one
                // captured when the menu opened.
                if (file.exists()) {
                    file.delete();
                    adapter.remove(position);
                    musics.remove(position);
                }
                // The row's cover, and the lyric named after artist and title.
                File filePic = new File(music.getCoverPath() == null ? "" : music.getCoverPath());
                // The cover and lyric cleanup runs whether or not the track file was still there.
                if (filePic.exists()) {
                    filePic.delete();
                }
                File filelrc = new File(FileUtils.getLrcDir() + FileUtils.getLrcFileName(music.getArtist(), music.getTitle()));
                if (filelrc.exists()) {
                    filelrc.delete();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A file removed outside the app keeps its row until the next rescan, so its existence is
        // checked before playing.
        if (!new File(adapter.getMusics().get(position).getPath()).exists()) {
            ToastUtils.show("mp3文件不存在");
        } else {
            // The service gets the adapter's full list, so position indexes the same rows the user
            // sees.
            getPlayService().setMusicList(adapter.getMusics());
            getPlayService().play(position);
            MobclickAgent.onEvent(getActivity(), "music_type_download");

            Random random = new Random();
            // For an AD_POPUP_NUM of n, with n at least 2, nextInt returns 0 to n-1, so this
            // branch fires about once in n successful taps.
            if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
                loadAD();
            }
        }
    }

    private void loadAD() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    class RefreshDownloadListBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMusics();
        }
    }

    private static final int REQUEST_WRITE_SETTINGS = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings.System.canWrite exists only from Android 6.0 (API 23), hence the version check;
        // only a result with request code 1 is handled.
        if (requestCode == REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getContext())) {
                ToastUtils.show("授权成功，请在再次操作以设置铃声");
            }
        }
    }
}
