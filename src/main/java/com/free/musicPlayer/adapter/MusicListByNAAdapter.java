/*
 * Feeds a ListView with album songs, one row per song with title, author and a more icon, and
 * reuses inflated rows through a holder kept in the view's tag. Pages arrive through addPage,
 * which appends and advances pageNo. clear resets both the list and the counter, so the next load
 * starts again at page 1. A tap on the more icon reports only the row position to the registered
 * OnMoreClickListener.
 */
package com.free.musicPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.model.Album;

import java.util.ArrayList;
import java.util.List;

public class MusicListByNAAdapter extends BaseAdapter {

    private Context context;
    private List<Album.Song> songs = new ArrayList<>();
    private OnMoreClickListener mListener;

    /**
     * The next page to request is 1 after construction or clear and one higher after each addPage,
     * so two loaded pages give 3.
     */
    private int pageNo = 1;

    public MusicListByNAAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.mListener = listener;
    }

    public List<Album.Song> getSongs() {
        return songs;
    }

    /**
     * Appends without touching pageNo, unlike addPage.
     */
    public void addAll(List<Album.Song> musics) {
        songs.addAll(musics);
        notifyDataSetChanged();

    }

    public void clear() {
        songs.clear();
        pageNo = 1;
    }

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
        // Ids are just positions, so they shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Album.Song song = songs.get(position);
        ViewHolder viewHolder;
        // A null view means there is no recycled row. The holder is stored as the view's tag so
        // later calls skip findViewById.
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
        // The click is set again on each bind so a reused row reports its current position.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick(position);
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
