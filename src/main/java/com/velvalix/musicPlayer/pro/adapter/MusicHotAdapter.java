/*
 * Binds BmobMusic items to adapter_music_hot rows in a RecyclerView, showing the title, an
 * artist-album line and the cover. At most one item carries the select flag: select clears every
 * flag, sets one, and redraws the list so only that row shows its playing marker. A tap on the
 * more icon reports the item, its position and the icon id through the inherited listener.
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

public class MusicHotAdapter extends BaseRecyclerAdapter<BmobMusic> {

    /**
     * Throws if i is outside the data list. Every flag is cleared first so only the chosen item
     * stays selected.
     */
    public void select(int i){
        for (int j=0;j<data.size();j++) {
            data.get(j).setSelect(false);
        }
        data.get(i).setSelect(true);
        this.notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_music_hot);
    }

    public class ViewHolder extends BaseViewHolder<BmobMusic>{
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
            v_playing=$(R.id.v_playing);
        }

        @Override
        public void setData(final BmobMusic data, final int position) {
            super.setData(data, position);
            tvTitle.setText(data.getTitle());
            // Joins artist and album with a dash, e.g. artist A and album B give "A-B".
            tvPersonName.setText(data.getArtist_name() +"-"+data.getAlbum_title());
            // Without a picture object no image call is made for this row.
            if(data.getPic() != null){
                BitmapUtils.displayImage(ivPic,data.getPic().getUrl());
            }
            ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubItemClick(data, position, R.id.iv_more);
                }
            });
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not move
            // when the selection changes.
            if(data.isSelect()){
                v_playing.setVisibility(View.VISIBLE);
            }else {
                v_playing.setVisibility(View.INVISIBLE);
            }
        }
    }
}
