/*
 * Binds albums to recycler rows that reuse the song list layout, showing a radio-size cover, an
 * "author - title" line and the publish time in the tag slot. It also holds a paging offset that
 * callers advance by one page of 20 with addOffset or set directly with setOffset.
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
import com.velvalix.musicPlayer.pro.model.Album;
import com.free.musicPlayer.utils.BitmapUtils;

public class SongNewAdapter extends BaseRecyclerAdapter<Album> {

    /**
     * Start index for the next request: 0 at first, then 20, 40 and so on after each addOffset.
     * setOffset(0) starts over.
     */
    private int offset = 0;

    public void addOffset() {
        offset += 20;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<Album> {

        private ImageView ivPic;
        private TextView tvTitle;
        private TextView tvTag;
        private TextView refreshTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            tvTag = $(R.id.tv_tag);
            refreshTxt = $(R.id.txt_refresh);
        }

        @Override
        public void setData(Album data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic, data.getPic_radio());
            // Author A and title B show as "A - B".
            tvTitle.setText(data.getAuthor() + " - " + data.getTitle());
            // The tag view shows the publish time here, and its visibility is left as the layout
            // sets it.
            tvTag.setText(data.getPublishtime());
        }
    }


}
