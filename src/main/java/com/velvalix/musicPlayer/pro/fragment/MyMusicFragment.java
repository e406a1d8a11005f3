/*
 * Queries MediaStore for audio marked as music, sorted by title, fills the adapter with LOCAL
 * Music items, and checks the row whose path matches the service's playing song. onMusicListUpdate
 * and onItemPlay may be called before init, since both return while the adapter is null.
 */
package com.velvalix.musicPlayer.pro.fragment;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MyDownAdapter;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs on the device. A tap plays this list from the tapped song; the song playing is marked.
 */
public class MyMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_down)
    private ListView lvMusic;
    private MyDownAdapter adapter;

    @Override
    protected void init() {
        adapter = new MyDownAdapter(getActivity());
        // Single choice lets onItemPlay mark exactly one row with setItemChecked.
        lvMusic.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvMusic.setAdapter(adapter);
        onMusicListUpdate();
    }

    @Override
    protected void setListener() {
        lvMusic.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_my_download_list;
    }

    /**
     * Reads the device's songs again.
     */
    public void onMusicListUpdate() {
        if (adapter == null) {
            return;
        }
        List<Music> musics = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        // Only the three columns read below are requested, so getString(0), (1) and (2) are the
        // title, artist and file path, in that order.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves the list empty, and the adapter is still cleared below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Music music = new Music();
                music.setType(Music.Type.LOCAL);
                music.setTitle(cursor.getString(0));
                music.setArtist(cursor.getString(1));
                music.setPath(cursor.getString(2));
                musics.add(music);
            }
            cursor.close();
        }
        adapter.clear();
        adapter.addAll(musics);
        // Positions may have changed after the reload, so the playing row is marked again.
        onItemPlay();
    }

    /**
     * Marks the row of the song playing, if it is one of these.
     */
    public void onItemPlay() {
        if (adapter == null || getPlayService() == null || getPlayService().getPlayingMusic() == null) {
            return;
        }
        String path = getPlayService().getPlayingMusic().getPath();
        List<Music> musics = adapter.getMusics();
        for (int i = 0; i < musics.size(); i++) {
            // Rows are matched by file path, the only identity a local song carries here, and the
            // first match wins.
            if (musics.get(i).getPath().equals(path)) {
                lvMusic.setItemChecked(i, true);
                return;
            }
        }
        // No match means the playing song is not in this list, so no row stays marked.
        lvMusic.clearChoices();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole shown list becomes the queue, so next and previous walk this list from the
        // tapped position.
        getPlayService().setMusicList(adapter.getMusics());
        getPlayService().play(position);
    }
}
