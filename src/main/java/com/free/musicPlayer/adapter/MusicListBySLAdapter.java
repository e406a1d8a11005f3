/*
 * Lists songs from a song list in a ListView, one row per item with title, author and a more icon,
 * using the same row layout as the album song adapter. Loading is paged: addPage appends a batch
 * and bumps pageNo, addAll appends without counting, and clear empties the list and puts pageNo
 * back to 1. Only the row position reaches OnMoreClickListener, so callers look the item up with
 * getItem or getMusicBySls.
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
import com.velvalix.musicPlayer.pro.model.MusicBySl;

import java.util.ArrayList;
import java.util.List;

public class MusicListBySLAdapter extends BaseAdapter {

    private Context context;
    private List<MusicBySl> musicBySls = new ArrayList<>();
    private OnMoreClickListener mListener;

    /**
     * Page counter for the next request. For example, clear followed by three addPage calls leaves
     * it at 4.
     */
    private int pageNo = 1;

    public MusicListBySLAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the live list itself, so changes made through it do not call notifyDataSetChanged.
     */
    public List<MusicBySl> getMusicBySls() {
        return musicBySls;
    }

    public void addAll(List<MusicBySl> musics) {
        musicBySls.addAll(musics);
        notifyDataSetChanged();

    }

    public void clear() {
        musicBySls.clear();
        pageNo = 1;
    }

    public void addPage(List<MusicBySl> musicBySls) {
        this.musicBySls.addAll(musicBySls);
        notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public int getCount() {
        return musicBySls.size();
    }

    @Override
    public MusicBySl getItem(int i) {
        return musicBySls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final MusicBySl musicBySl = musicBySls.get(position);
        ViewHolder viewHolder;
        // Rows are inflated without a parent, and their child views are then cached in a
        // ViewHolder tag for reuse.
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
        viewHolder.tvTitle.setText(musicBySl.getTitle());
        viewHolder.tvAuthor.setText(musicBySl.getAuthor());
        // Bound again on every getView so the click captures this call's position, not the one the
        // row was first built for.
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
