/*
 * Lists downloaded songs found in two folders on disk and lets the user play or delete them.
 * getMusics scans a fixed online-music folder and then FileUtils.getMusicDir. For each file it
 * builds a LOCAL Music with artist, title, path and any cover, and appends each folder's batch to
 * the adapter after clearing it once. The scan runs when the view is created and again on each
 * "intent.refresh" broadcast, through a receiver registered in onCreateView and unregistered in
 * onDestroy. Tapping a row queues the adapter's whole list in the play service, and the row's more
 * button leads to deleting the audio, cover and lyric files.
 */
package com.free.musicPlayer.fragment;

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

import com.free.musicPlayer.R;
import com.free.musicPlayer.adapter.MyDownAdapter;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description:已下歌曲
 */
public class MyDownloadFragment extends BaseFragment
        implements OnItemClickListener<Music>, AdapterView.OnItemClickListener {

    @Bind(R.id.lv_down)
    private ListView lvDown;
    private MyDownAdapter adapter;
    /**
     * Request code checked in onActivityResult; when it comes back and writing system settings is
     * allowed, the user is told to try again.
     */
    private static final int REQUEST_WRITE_SETTINGS = 1;
    /**
     * Cleared before each folder is scanned, so after getMusics it holds only the entries of the
     * last folder that existed.
     */
    private List<Music> musics=new ArrayList<>();
    /**
     * Created with the fragment so the same instance is registered in onCreateView and
     * unregistered in onDestroy.
     */
    private RefreshDownloadListBroadcastReceiver broadcastReceiver=new RefreshDownloadListBroadcastReceiver();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);
        // getMusics starts by clearing the adapter, so the adapter made in init must already exist
        // at this point.
        getMusics();
        // Registered on the activity, so refresh broadcasts keep triggering rescans until
        // onDestroy unregisters this same receiver.
        getActivity().registerReceiver(broadcastReceiver,new IntentFilter("intent.refresh"));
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

    /**
     * 从本地获取歌曲列表
     */
    private void getMusics() {
        // Clearing first makes a rescan replace the shown rows instead of appending a second copy
        // of every song.
        adapter.clear();
        //获取在线歌曲下载路径
        File file = new File("/data/user/0/com.free.musicPlayer/files/OnlineMusic/Music");
        if(file.exists()){
            File[] files=file.listFiles();//声明目录下所有的文件 files[];
            musics.clear();
            for (int i = 0;i < files.length;i++){
                Music music=new Music();
                String fileName = files[i].getName();//获取文件名
                music.setFileName(fileName);
                // The part before " - " is the artist, the part after it is the title. For
                // example, "A - B.mp3" gives artist "A" and title "B.mp3", because this directory
                // keeps the extension in the title. A name without " - " has no artist.
                String[] str = fileName.split(" - ");
                if (str.length < 2) {
                    str = new String[]{"", fileName};
                }
                music.setArtist(str[0]);
                music.setTitle(str[1]);
                music.setPath(files[i].getPath());
                //获取相应的图片
                File albumFile=new File("/data/user/0/com.free.musicPlayer/files/OnlineMusic/Album/"+files[i].getName());
                if(albumFile.exists()){
                    music.setCoverPath(albumFile.getPath());
                }
                music.setType(Music.Type.LOCAL);
                musics.add(music);
            }
            // This folder's songs are added first, so they appear ahead of those from the music
            // directory.
            adapter.addAll(musics);
        }


        //获取搜索歌曲下载路径
        File file2 = new File(FileUtils.getMusicDir());
        // Unlike the first folder, titles here lose their ".mp3" part and covers are PNG files
        // named after the base file name.
        if(file2.exists()){
            File[] files=file2.listFiles();//声明目录下所有的文件 files[];
            musics.clear();
            for (int i = 0;i < files.length;i++){
                Music music=new Music();
                String fileName = files[i].getName();//获取文件名
                music.setFileName(fileName);
                String[] str = fileName.split(" - ");
                if (str.length < 2) {
                    str = new String[]{"", fileName};
                }
                music.setArtist(str[0]);
                // Everything from the first ".mp3" onward is dropped, so "A - B.mp3" gives title
                // "B"; a second part without ".mp3" is kept whole.
                int index = str[1].indexOf(".mp3");
                String title = str[1];
                if (index != -1) {
                    title = title.substring(0, index);
                }
                music.setTitle(title);
                music.setPath(files[i].getPath());
                //获取相应的图片.png的路径
                int extIndex = files[i].getName().indexOf(".mp3");
                // The cover name comes from the whole file name, not the split title: "A - B.mp3"
                // looks for "A - B.png" in the album directory.
                String baseName = extIndex != -1 ? files[i].getName().substring(0, extIndex) : files[i].getName();
                File albumFile=new File(FileUtils.getAlbumDir() + baseName + ".png");
                if(albumFile.exists()){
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
        // Only the more button opens the menu; its first entry deletes, and any other choice does
        // nothing.
        if (resId == R.id.iv_more) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setTitle(music.getTitle());
            dialog.setItems(R.array.download_music_dialog, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            deleteMusic(music, position);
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
        // Nothing is deleted until the positive button is pressed; cancel just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        String title = music.getTitle();
        String msg = getString(R.string.delete_music, title);
        dialog.setMessage(msg);
        dialog.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // List entries are removed only when the audio file existed. Cover and lyric files
                // are removed regardless: the cover found for the row, and the lyric named after
                // artist and title.
                File file = new File(music.getPath());
                if (file.exists()) {
                    file.delete();
                    // The adapter row is removed by the index captured when the menu opened, while
                    // musics drops the entry by object.
                    adapter.remove(position);
                    musics.remove(music);
                }
                File filePic=new File(music.getCoverPath() == null ? "" : music.getCoverPath());
                if(filePic.exists()){
                    filePic.delete();
                }
                File filelrc=new File(FileUtils.getLrcDir() + FileUtils.getLrcFileName(music.getArtist(), music.getTitle()));
                if(filelrc.exists()){
                    filelrc.delete();
                }
            }
        });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // The tapped row's file must still exist; otherwise only a toast is shown and nothing is
        // queued.
        File file = new File(adapter.getMusics().get(position).getPath());
        if (!file.exists()) {
            ToastUtils.show("mp3文件不存在");
            return;
        }

        // The whole adapter list becomes the play queue, so position selects the same song the
        // user tapped.
        getPlayService().setMusicList(adapter.getMusics());
        getPlayService().play(position);
        MobclickAgent.onEvent(getActivity(), "music_type_download");
        // nextInt(AppConfig.AD_POPUP_NUM) returns 0 up to AD_POPUP_NUM minus 1, so loadAD runs on
        // about one tap in AD_POPUP_NUM; with 5, only a draw of 1 among 0 to 4 calls it.
        Random random = new Random();
        int i = random.nextInt(AppConfig.AD_POPUP_NUM);
        if (i == 1) {
            loadAD();
        }
    }

    private void loadAD() {

    }

    /**
     * Each received broadcast triggers a full rescan of both folders; the intent's contents are
     * ignored.
     */
    class RefreshDownloadListBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getMusics();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_WRITE_SETTINGS) {
            // The write-settings check exists only from API 23 on, so older versions show nothing
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getContext())) {
                    ToastUtils.show("授权成功，请在再次操作以设置铃声");
                }
            }
        }

    }


}
