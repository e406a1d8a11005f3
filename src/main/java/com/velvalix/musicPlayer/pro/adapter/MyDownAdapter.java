/*
 * Lists downloaded Music entries in a ListView with the adapter_my_download row, showing title,
 * artist, file path and cover. Taps on a row's more icon go to an OnItemClickListener as the item,
 * its position and the icon id. The list is filled through addAll and changed through either
 * remove overload, each of which notifies the view, while clear only empties the data.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/*
列出下载好的歌曲
 */
public class MyDownAdapter extends BaseAdapter {

    private Context context;
    /**
     * The backing list for the rows; getMusics hands out this same instance.
     */
    private List<Music> musics = new ArrayList<>();
    private OnItemClickListener<Music> listener;
    
    public MyDownAdapter(Context context) {
        this.context = context;
    }

    public List<Music> getMusics() {
        return musics;
    }

    /**
     * May stay null; clicks are then ignored.
     */
    public void setListener(OnItemClickListener<Music> listener) {
        this.listener = listener;
    }

    public void addAll(List<Music> data) {
        this.musics.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the ListView shows the old rows until a notifying
     * call follows.
     */
    public void clear() {
        musics.clear();
    }

    /**
     * Removes the first entry equal to music as judged by Music.equals; if none matches, the list
     * stays the same but the view is still notified.
     */
    public void remove(Music music) {
        musics.remove(music);
        notifyDataSetChanged();
    }

    /**
     * Throws if i is outside the list. Later items shift down by one, e.g. removing 1 from five
     * items moves item 2 to position 1.
     */
    public void remove(int i){
        musics.remove(i);
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return musics.size();
    }

    @Override
    public Music getItem(int i) {
        return musics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable across removals.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Final so the click listener below can capture the item it was bound with.
        final Music music = musics.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_download, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvPath = (TextView) view.findViewById(R.id.tv_path);
            viewHolder.tv_artist = (TextView) view.findViewById(R.id.tv_artist);
            viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_artist.setText(music.getArtist());
        viewHolder.tvTitle.setText(music.getTitle());
        viewHolder.tvPath.setText(music.getPath());
        // The cover is loaded from the music's cover path on every bind.
        BitmapUtils.displayImage(viewHolder.ivPic,music.getCoverPath());
        // Rebuilt on each bind so a recycled row reports the item and position it now shows.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSubItemClick(music,i,R.id.iv_more);
                }
            }
        });
        return view;
    }

    class ViewHolder{
        TextView tvTitle;
        TextView tvPath;
        TextView tv_artist;
        ImageView ivPic;
        ImageView ivMore;
    }
}
