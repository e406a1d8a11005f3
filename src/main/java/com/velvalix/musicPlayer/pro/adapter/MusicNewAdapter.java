/*
 * Binds BmobMusic items to the adapter_music_hot row in a RecyclerView, filling title, an
 * artist-album subtitle and the cover image. Every bind sets the image, either from the item's
 * picture URL or with null for the default, so a reused row always gets a fresh cover call.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.BmobMusic;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

/*
音乐列表适配器
 */
public class MusicNewAdapter extends BaseRecyclerAdapter<BmobMusic> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the hot-list row layout; this holder fills only title, subtitle and cover and
        // does not bind the layout's other views.
        return new ViewHolder(parent, R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic>{
        private TextView tvTitle;
        private TextView tvPersonName;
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
        public void setData(final BmobMusic data, final int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // Artist and album are joined by a dash with no spaces.
            tvPersonName.setText(data.getArtist_name() +"-"+data.getAlbum_title());
            // The default cover shows when the item has no picture object.
            if(data.getPic() != null){
                BitmapUtils.displayImage(ivPic,data.getPic().getUrl());
            }else{
                BitmapUtils.displayImage(ivPic,null);
            }
        }
    }
}
