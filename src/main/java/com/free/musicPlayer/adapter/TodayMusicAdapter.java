/*
 * Presents TodayMusic items in a ListView using the hot-list row layout, with title, author, a
 * large cover and a more icon per row. Items are appended page by page through addPage, which
 * counts loaded pages in pageNo, while clear empties the list and returns the count to 1. Row
 * views are built once and recycled through a ViewHolder tag. Each bind reloads the cover and
 * resets the more-icon click so it reports this row's position to OnMoreClickListener.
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
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.free.musicPlayer.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayMusicAdapter extends BaseAdapter {

    private Context context;
    private List<TodayMusic> musicList = new ArrayList<>();
    private OnMoreClickListener mListener;

    /**
     * Page number for the next load. It starts at 1, and one addPage makes it 2.
     */
    private int pageNo = 1;

    public TodayMusicAdapter(Context context) {
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Exposes the backing list itself, so a position from onMoreClick can be resolved to its item.
     */
    public List<TodayMusic> getMusicList() {
        return musicList;
    }

    public void addAll(List<TodayMusic> musics) {
        musicList.addAll(musics);
        notifyDataSetChanged();

    }

    public void clear() {
        musicList.clear();
        pageNo = 1;
    }

    /**
     * Appends first and counts the page afterwards, so an empty batch still advances pageNo.
     */
    public void addPage(List<TodayMusic> musics) {
        musicList.addAll(musics);
        notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public TodayMusic getItem(int i) {
        return musicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final TodayMusic todayMusic = musicList.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout parameters on the row's root in XML are
            // not applied.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_music_hot, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            viewHolder.ivPic= (ImageView)view.findViewById(R.id.iv_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(todayMusic.getTitle());
        viewHolder.tvAuthor.setText(todayMusic.getAuthor());
        // The cover comes from the big picture field.
        BitmapUtils.displayImage(viewHolder.ivPic,todayMusic.getPic_big());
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
        ImageView ivPic;
        ImageView ivMore;
    }

}
