/*
 * RecyclerView adapter for Album items that reuses the adapter_song_list row. It shows the cover
 * from getPic_radio, "author - title" as the title and the publish time in the tag view. It also
 * keeps a paging offset for callers: addOffset advances it by one batch of 20, and setOffset
 * replaces it.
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
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.utils.BitmapUtils;

public class SongNewAdapter extends BaseRecyclerAdapter<Album> {

    //记录专辑分页偏移量
    private int offset = 0;

    public void addOffset(){
        // Example: it goes 0, then 20 after one batch, then 40 after two.
        offset += 20;
    }

    public void setOffset(int offset){
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<Album>{

        private ImageView ivPic;
        private TextView tvTitle,tvTag,refreshTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent,@LayoutRes int res) {
            super(parent, res);

            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            tvTag = $(R.id.tv_tag);
            refreshTxt = $(R.id.txt_refresh);
        }

        @Override
        public void setData(Album itemData, int position) {
            super.setData(itemData, position);

            BitmapUtils.displayImage(ivPic,itemData.getPic_radio());
            // Example: author X and title Y display as "X - Y", with spaces around the dash.
            tvTitle.setText(itemData.getAuthor()+" - "+itemData.getTitle());
            tvTag.setText(itemData.getPublishtime());
        }
    }
}
