/*
 * Binds song lists to recycler rows with a cover, a trimmed title and an optional tag.
 * setLastSeeId can mark one list: the row whose list id matches shows a refresh text that runs the
 * click handler passed along with that id.
 */
package com.free.musicPlayer.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.free.musicPlayer.utils.BitmapUtils;

public class SongListAdapter extends BaseRecyclerAdapter<SongList> {

    /**
     * Compared as text with each row's list id. An empty or null value marks no row.
     */
    private String lastSeeId;

    private View.OnClickListener refreshClick;

    /**
     * Takes effect on rows bound after this call.
     */
    public void setLastSeeId(String lastSeeId, View.OnClickListener onClickListener) {
        this.lastSeeId = lastSeeId;
        refreshClick = onClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent,R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<SongList> {
        private ImageView ivPic;
        private TextView tvTitle;
        private TextView tvTag;

        private TextView refreshTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int layoutId) {
            super(parent, layoutId);
            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            tvTag = $(R.id.tv_tag);
            refreshTxt = $(R.id.txt_refresh);
        }

        @Override
        public void setData(SongList data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic, data.getPic_300());
            // Removes every occurrence of a fixed substring from the title.
            tvTitle.setText(data.getTitle().replace("百度","") );

            if (!TextUtils.isEmpty(data.getTag())) {
                tvTag.setText(data.getTag());
                tvTag.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tag's space so titles line up across rows.
                tvTag.setVisibility(View.INVISIBLE);
            }
            // Example: lastSeeId "42" matches a list whose id turns into "42" when concatenated
            // with an empty string. Every other row hides the text with GONE and takes no space
            // for it.
            if (!TextUtils.isEmpty(lastSeeId) && TextUtils.equals(data.getListid() + "", lastSeeId)) {
                refreshTxt.setVisibility(View.VISIBLE);
                refreshTxt.setOnClickListener(refreshClick);
            } else {
                refreshTxt.setVisibility(View.GONE);
            }
        }
    }
}
