/*
 * ListView adapter for Album.Song rows in the adapter_sl_music layout, showing title and author. A
 * more icon reports the row position through OnMoreClickListener. It also keeps a page counter for
 * paged loading. The counter starts at 1, addPage appends songs and advances it, and clear empties
 * the list and resets it to 1. addAll appends without touching the counter, so the first batch and
 * later pages go through different methods.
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
import com.velvalix.musicPlayer.pro.model.Album;

import java.util.ArrayList;
import java.util.List;

public class MusicListByNAAdapter extends BaseAdapter {

    //歌曲
    private List<Album.Song> songs;
    //当前页
    private int pageNo;

    private Context context;

    private OnMoreClickListener mListener;

    public MusicListByNAAdapter(Context context){
        this.songs = new ArrayList<>();
        this.pageNo = 1;
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    //更多点击事件
    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    public List<Album.Song> getSongs() {
        return songs;
    }

    //第一次获取歌曲调用
    public void addAll(List<Album.Song> musics) {
        // Appends, so calling this twice without clear shows both batches.
        this.songs.addAll(musics);
        notifyDataSetChanged();
    }

    public void clear(){
        this.songs.clear();
        this.pageNo = 1;
    }

    //加载刷新时调用
    public void addPage(List<Album.Song> songs) {
        this.songs.addAll(songs);
        notifyDataSetChanged();
        this.pageNo ++;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Album.Song getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Album.Song song = songs.get(position);
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle. Its holder is cached in the tag
        // so later binds skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sl_music,null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置数据
        viewHolder.tvTitle.setText(song.getTitle());
        viewHolder.tvAuthor.setText(song.getAuthor());
        // The listener is set again on each bind so a recycled row reports its current position,
        // not the one it was created for.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before setOnMoreClickListener is called are ignored.
                if(mListener != null){
                    mListener.onMoreClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder{
        TextView tvTitle,tvAuthor;
        ImageView ivMore;
    }
}
