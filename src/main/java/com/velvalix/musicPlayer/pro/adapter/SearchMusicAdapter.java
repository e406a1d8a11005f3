/*
 * Holds the hits for one search and the number of the next page to fetch. addPage appends a page
 * and advances the counter; clear empties the list and resets the counter to 1 for a new query.
 * Rows use the hot-music layout to show a SearchMusic.Song, and taps on the more icon report the
 * row position to the listener. getData returns the live list, not a copy.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.model.SearchMusic;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results, one page at a time: title, "artist - album", cover and the more icon.
 */
public class SearchMusicAdapter extends BaseAdapter {
    private List<SearchMusic.Song> mData = new ArrayList<>();
    /**
     * The next page to request: 1 before any page arrives, 3 after two addPage calls.
     */
    private int pageNo = 1;
    private OnMoreClickListener mListener;

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public List<SearchMusic.Song> getData() {
        return mData;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * The counter advances even for an empty page. For example, an empty third page still moves it
     * from 3 to 4.
     */
    public void addPage(List<SearchMusic.Song> songs) {
        mData.addAll(songs);
        pageNo++;
        notifyDataSetChanged();
    }

    /**
     * Resets paging for a fresh query, so the next request asks for page 1 again.
     */
    public void clear() {
        mData.clear();
        pageNo = 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public SearchMusic.Song getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // The inflater uses the parent's context because this adapter stores no context of its
            // own.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_hot, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvArtist = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SearchMusic.Song song = mData.get(position);
        viewHolder.tvTitle.setText(song.getSongname());
        // The second line joins artist and album with " - ", for example "Artist - Album".
        viewHolder.tvArtist.setText(song.getArtistname() + " - " + song.getAlbum_title());
        BitmapUtils.displayImage(viewHolder.ivPic, song.getSongPic());
        // Set again on every bind, so a recycled view reports the position it currently shows.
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
        TextView tvArtist;
        ImageView ivPic;
        ImageView ivMore;
    }
}
