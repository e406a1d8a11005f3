/*
 * Lists Album.Song entries in a ListView using the adapter_sl_music row, showing title and author.
 * A tap on a row's more icon is forwarded as its position to an OnMoreClickListener. Data arrive
 * in pages: addPage appends a page and advances pageNo, which a caller reads to request the next
 * one, while clear empties the list and sets pageNo back to 1. addAll appends without changing
 * pageNo.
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
import com.velvalix.musicPlayer.pro.model.Album;

import java.util.ArrayList;
import java.util.List;

/*
专辑歌曲列表适配器
 */
public class MusicListByNAAdapter extends BaseAdapter {

    private Context context;
    private List<Album.Song> songs = new ArrayList<>();
    /**
     * Number of the next page to fetch; it starts at 1 and rises by one per addPage.
     */
    private int pageNo = 1;
    private OnMoreClickListener mListener;

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public MusicListByNAAdapter(Context context) {
        this.context = context;
    }

    public List<Album.Song> getSongs() {
        // Returns the live list, so changes made through it do not call notifyDataSetChanged.
        return songs;
    }

    public void addAll(List<Album.Song> musics) {
        this.songs.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the ListView; the empty list shows at the next call that notifies.
     */
    public void clear() {
        this.songs.clear();
        this.pageNo = 1;
    }

    /**
     * The counter moves only after the data is added. Example: after clear pageNo is 1, and two
     * addPage calls leave it at 3.
     */
    public void addPage(List<Album.Song> songs) {
        this.songs.addAll(songs);
        notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Album.Song getItem(int i) {
        return songs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Album.Song song = songs.get(i);
        // A row is inflated only when no recycled view is offered; the ViewHolder stored as its
        // tag saves repeated findViewById calls.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_sl_music, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(song.getTitle());
        viewHolder.tvAuthor.setText(song.getAuthor());
        // The listener is replaced on every bind, so a recycled row reports its current position
        // i, not the one it was created for.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreClick(i);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvAuthor;
        ImageView ivMore;
    }


}
