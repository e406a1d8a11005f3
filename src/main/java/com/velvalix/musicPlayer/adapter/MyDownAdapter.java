/*
 * ListView adapter over Music entries, inflating adapter_my_download rows that show title, artist,
 * file path and the cover from getCoverPath. The more icon forwards the bound Music, its position
 * and the iv_more id to an OnItemClickListener when one is set. getMusics exposes the live list.
 * Additions and both kinds of removal refresh the view right away.
 */
package com.velvalix.musicPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.utils.BitmapUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyDownAdapter extends BaseAdapter {

    private List<Music> musics;
    private OnItemClickListener<Music> listener;
    private Context context;

    public MyDownAdapter(Context context){
        this.musics = new ArrayList<>();
        this.context = context;
    }

    public List<Music> getMusics() {
        return musics;
    }

    public void setListener(OnItemClickListener<Music> listener) {
        this.listener = listener;
    }

    public void addAll(List<Music> data){
        musics.addAll(data);
        notifyDataSetChanged();
    }

    public void clear(){
        this.musics.clear();
    }

    public void remove(Music music){
        // Removes the first element that equals the given Music; if none matches, the list is
        // unchanged.
        musics.remove(music);
        notifyDataSetChanged();
    }

    public void remove(int position){
        // The position must be in range or ArrayList throws. This overload takes an index, not an
        // element.
        musics.remove(position);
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
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Declared final so the click listener below can capture the item bound to this row.
        final Music music = musics.get(position);
        ViewHolder viewHolder;
        // Without a recycled view, the row is inflated and its holder is cached in the tag for
        // reuse.
        if(view == null){
            viewHolder = new ViewHolder();

            view = LayoutInflater.from(context).inflate(R.layout.adapter_my_download,null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvPath = (TextView) view.findViewById(R.id.tv_path);
            viewHolder.tv_artist = (TextView) view.findViewById(R.id.tv_artist);
            viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_artist.setText(music.getArtist());
        viewHolder.tvTitle.setText(music.getTitle());
        viewHolder.tvPath.setText(music.getPath());

        // The cover path is passed as is, so each bind updates the image, including rows whose
        // music has no cover path.
        BitmapUtils.displayImage(viewHolder.ivPic,music.getCoverPath());

        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until setListener has been called.
                if(listener != null){
                    listener.onSubItemClick(music,position,R.id.iv_more);
                }
            }
        });
        return view;
    }

    class ViewHolder{
        TextView tvTitle,tvPath,tv_artist;
        ImageView ivPic,ivMore;
    }
}
