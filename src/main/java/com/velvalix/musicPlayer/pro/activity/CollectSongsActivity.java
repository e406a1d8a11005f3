/*
 * Lists the songs stored as collected, lets the user toggle each one's collected state, and plays
 * the list from a tapped row. onCreate reads the rows from DbUtils, normalizes each one, and hands
 * them to CollectMusicAdapter. onMoreClick and onItemClick index musicList directly with adapter
 * positions, which line up because the rows were added in list order.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.CollectMusicAdapter;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.DbUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.List;

/**
 *
 * desc   : 收藏的歌曲
 */

public class CollectSongsActivity extends BaseActivity implements OnMoreClickListener, AdapterView.OnItemClickListener {
    private List<Music> musicList;
    @Bind(R.id.list)
    private ListView list;
    private CollectMusicAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_songs);
        musicList = DbUtils.getCollectSongs();
        adapter = new CollectMusicAdapter(this);
        list.setAdapter(adapter);
        // A null or empty result leaves the adapter empty; the listeners are still attached.
        if (musicList != null && musicList.size() > 0) {
            for (int i = 0; i < musicList.size(); i++) {
                musicList.get(i).setType(Music.Type.ONLINE);
                musicList.get(i).setCollect(true);
                // Only song_type "baidu" maps to BAIDU; any other value, including null, maps to
                // QQ because the literal is the receiver of equals.
                musicList.get(i).setFrom("baidu".equals(musicList.get(i).getSong_type())?Music.From.BAIDU:Music.From.QQ);
            }
            adapter.addAll(musicList);
        }
        list.setOnItemClickListener(this);
        adapter.setOnMoreClickListener(this);
    }

    /**
     * Toggles the state in both the database and the row. An uncollected song stays visible until
     * the screen is recreated, so tapping it again re-collects it.
     */
    @Override
    public void onMoreClick(int position) {
        Music music = musicList.get(position);
        if (music.isCollect()) {
            DbUtils.unCollect(music);
            music.setCollect(false);
        } else {
            DbUtils.collect(music);
            music.setCollect(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The whole collected list becomes the play queue, and position picks the song to start from.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getPlayService().setMusicList(musicList);
        getPlayService().play(position);
    }
}
