/*
 * Binds music items to recycler rows that reuse the hot-list layout, showing a title, an artist
 * and album line, and a cover. Unlike the hot adapter, it wires no more-icon click and no playing
 * marker.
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

public class MusicNewAdapter extends BaseRecyclerAdapter<BmobMusic> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic> {
        private TextView tvTitle;
        private TextView tvPersonName;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only the title, subtitle and cover views are looked up, so the other views in the shared
         * layout keep their layout defaults.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            ivPic = $(R.id.iv_pic);
        }

        @Override
        public void setData(BmobMusic data, int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // Artist X and album Y give "X-Y".
            tvPersonName.setText(data.getArtist_name() + "-" + data.getAlbum_title());
            // Without a picture the default cover shows.
            if (data.getPic() != null) {
                BitmapUtils.displayImage(ivPic, data.getPic().getUrl());
            } else {
                // Passing null on each bind also replaces whatever cover a recycled row showed for
                // an earlier item.
                BitmapUtils.displayImage(ivPic, null);
            }
        }
    }
}
