/*
 * ListView adapter over a list of Music that only grows through addAll. Rows reuse inflated views
 * through a ViewHolder stored in the view's tag. Each row shows the title, artist and picture, and
 * its more icon picks one of two drawables from isCollect. A tap on that icon only reports the row
 * position to the OnMoreClickListener; the adapter itself changes no song state.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite songs; the row's icon shows whether the song is collected and toggles it.
 */
public class CollectMusicAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty and is never replaced. This class offers no way to remove rows.
     */
    private List<Music> mMusicList = new ArrayList<>();
    private OnMoreClickListener mListener;

    public CollectMusicAdapter(Context context) {
        mContext = context;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends rather than replaces, and duplicates are kept. The redraw picks up new collect
     * states as well.
     */
    public void addAll(List<Music> musics) {
        mMusicList.addAll(musics);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMusicList.size();
    }

    @Override
    public Music getItem(int position) {
        return mMusicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled view is offered. attachToRoot is false because the list
        // adds the row itself.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_music_hot, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            // The tv_personName view shows the artist.
            viewHolder.tvArtist = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Music music = mMusicList.get(position);
        viewHolder.tvTitle.setText(music.getTitle());
        viewHolder.tvArtist.setText(music.getArtist());
        // Uses song_pic, not a local cover path.
        BitmapUtils.displayImage(viewHolder.ivPic, music.getSong_pic());
        // yixz marks a collected song and weixz an uncollected one. This is set on every bind so
        // that recycled rows do not keep an old icon.
        viewHolder.ivMore.setImageResource(music.isCollect() ? R.drawable.yixz : R.drawable.weixz);
        // Set again on every bind, so a recycled view reports the position it shows now, not the
        // one it was inflated for.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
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
