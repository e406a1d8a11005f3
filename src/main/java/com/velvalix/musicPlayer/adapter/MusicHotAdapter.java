/*
 * RecyclerView adapter for BmobMusic items, using adapter_music_hot rows that show the title, an
 * artist-album line, the cover and a playing marker. The marker follows each item's select flag,
 * which only select changes here. Taps on the more icon go to the inherited listener along with
 * the iv_more view id.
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

public class MusicHotAdapter extends BaseRecyclerAdapter<BmobMusic> {

    //标记选中（正在播放）的歌曲
    public void select(int position){
        // Clearing the flag on every item first means exactly one song is marked after this call.
        // The position must be inside data, or get throws.
        for (int i = 0;i < data.size(); i++){
            data.get(i).setSelect(false);
        }
        data.get(position).setSelect(true);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent,R.layout.adapter_music_hot);
    }

    /**
     * Item ViewHolder
     */
    public class ViewHolder extends BaseViewHolder<BmobMusic>{

        private TextView tvTitle,tvPersonName;
        private ImageView ivPic,ivMore;

        //正在播放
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
        public void setData(final BmobMusic itemData, final int position) {
            super.setData(itemData, position);

            tvTitle.setText(itemData.getTitle());
            tvPersonName.setText(itemData.getArtist_name()+"-"+itemData.getAlbum_title());

            // The cover is loaded only when the item has a pic; otherwise the image view is not
            // touched in this bind.
            if(itemData.getPic() != null){
                BitmapUtils.displayImage(ivPic,itemData.getPic().getUrl());
            }

            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position is the one captured at bind time. The view id lets the listener
                    // tell this tap apart from other clicks on the row.
                    listener.onSubItemClick(itemData,position,R.id.iv_more);
                }
            });

            //是否在播放
            if(itemData.isSelect()){
                v_playing.setVisibility(View.VISIBLE);
            }else{
                v_playing.setVisibility(View.INVISIBLE);
            }
        }
    }
}
