/*
 * RecyclerView adapter for BmobMusic items that reuses the adapter_music_hot row. It binds only
 * the title, the artist-album text and the cover, and leaves the row's more icon and playing
 * marker without bindings here.
 */
package com.velvalix.musicPlayer.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.utils.BitmapUtils;

public class MusicNewAdapter extends BaseRecyclerAdapter<BmobMusic> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_music_hot);
    }

    /**
     * Item ViewHolder
     */
    public class ViewHolder extends BaseViewHolder<BmobMusic>{

        private TextView tvTitle,tvPersonName;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            ivPic = $(R.id.iv_pic);
        }

        @Override
        public void setData(BmobMusic itemData, int position) {
            super.setData(itemData, position);

            tvTitle.setText(itemData.getTitle());
            // Example: artist A with album B shows as A-B, with no spaces around the dash.
            tvPersonName.setText(itemData.getArtist_name()+"-"+itemData.getAlbum_title());

            // Songs with no pic show the default cover.
            if(itemData.getPic() != null){
                BitmapUtils.displayImage(ivPic,itemData.getPic().getUrl());
            }else{
                // Calling displayImage with null on this branch too means the image view is
                // updated on every bind, not only for songs with a pic.
                BitmapUtils.displayImage(ivPic,null);
            }
        }
    }
}
