/*
 * Screen listing the collected songs read through DbUtils. Each loaded song is marked as online
 * and collected, and its source is set from song_type before the adapter shows it. Tapping a row
 * gives the whole list to the play service and plays that position. The more button toggles the
 * song's collected state in the database and refreshes the rows.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.CollectMusicAdapter;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.utils.DbUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.List;

/**
 * 收藏歌曲列表
 */
public class CollectSongsActivity extends BaseActivity implements OnMoreClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.list)
    private ListView list;

    private CollectMusicAdapter adapter;

    /**
     * Filled in onCreate; both click callbacks use it to turn a row position into a song.
     */
    private List<Music> musicList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_songs);

        // A null or empty result skips the marking loop below, so the adapter stays empty.
        musicList = DbUtils.getCollectSongs();
        adapter = new CollectMusicAdapter(this);
        list.setAdapter(adapter);

        // Stored songs are marked as online and collected. Their source comes from song_type: "baidu" maps to
        // BAIDU, and any other value maps to QQ.
        if (musicList != null && musicList.size() > 0) {
            for (int i = 0; i < musicList.size(); i++) {
                musicList.get(i).setType(Music.Type.ONLINE);
                musicList.get(i).setCollect(true);
                musicList.get(i).setFrom("baidu".equals(musicList.get(i).getSong_type()) ? Music.From.BAIDU : Music.From.QQ);
            }
            adapter.addAll(musicList);
        }

        list.setOnItemClickListener(this);
        adapter.setOnMoreClickListener(this);
    }

    @Override
    public void onMoreClick(int position) {
        // The position indexes musicList directly, which relies on the adapter holding the same
        // songs in the same order, as added by addAll in onCreate.
        Music music = musicList.get(position);

        // An uncollected song stays in the list, so the same button can collect it again.
        if (music.isCollect()) {
            DbUtils.unCollect(music);
            music.setCollect(false);
        } else {
            DbUtils.collect(music);
            music.setCollect(true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The full list is set before play, so the position refers to the same list the screen
        // shows.
        getPlayService().setMusicList(musicList);
        getPlayService().play(position);
    }
}
