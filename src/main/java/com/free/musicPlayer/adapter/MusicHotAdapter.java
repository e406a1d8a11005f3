/*
 * Binds music items to rows of the hot-list layout in a recycler list, showing title, artist and
 * album text, an optional cover and a playing marker. A tap on the more icon goes to the inherited
 * listener with the item, its position and the icon's id. select moves the playing marker to one
 * row.
 */
package com.free.musicPlayer.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.free.musicPlayer.utils.BitmapUtils;

public class MusicHotAdapter extends BaseRecyclerAdapter<BmobMusic> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic> {
        private TextView tvTitle;
        private TextView tvPersonName;
        private ImageView ivPic;
        private ImageView ivMore;
        private View v_playing;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            ivPic = $(R.id.iv_pic);
            ivMore = $(R.id.iv_more);
            v_playing = $(R.id.v_playing);
        }

        @Override
        public void setData(final BmobMusic data, final int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // Joined with a hyphen, so artist X and album Y show as "X-Y".
            tvPersonName.setText(data.getArtist_name() + "-" + data.getAlbum_title());
            // Only items with a picture load a cover.
            if (data.getPic() != null) {
                BitmapUtils.displayImage(ivPic, data.getPic().getUrl());
            }
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubItemClick(data, position, R.id.iv_more);
                }
            });
            // INVISIBLE rather than GONE keeps the marker's space, so rows keep one layout whether
            // or not they are playing.
            if (data.isSelect()) {
                v_playing.setVisibility(View.VISIBLE);
            } else {
                v_playing.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears the flag on every item and then sets it on one, so at most one row shows the marker.
     * The whole list is then rebound.
     */
    public void select(int position) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        notifyDataSetChanged();
    }
}
