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
    private List<Music> mMusicList = new ArrayList<>();
    private OnMoreClickListener mListener;

    public CollectMusicAdapter(Context context) {
        mContext = context;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_music_hot, parent, false);
        }
        Music music = mMusicList.get(position);
        ((TextView) view.findViewById(R.id.tv_title)).setText(music.getTitle());
        ((TextView) view.findViewById(R.id.tv_personName)).setText(music.getArtist());
        BitmapUtils.displayImage((ImageView) view.findViewById(R.id.iv_pic), music.getSong_pic());
        ImageView ivMore = (ImageView) view.findViewById(R.id.iv_more);
        ivMore.setImageResource(music.isCollect() ? R.drawable.yixz : R.drawable.weixz);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMoreClick(position);
                }
            }
        });
        return view;
    }
}
