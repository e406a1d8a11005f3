/*
 * Binds SongList entries to adapter_song_list rows in a RecyclerView, showing a 300-size picture,
 * a cleaned title and an optional tag. setLastSeeId marks one list id: the row whose listid
 * matches it shows a refresh label wired to the given click listener, and every other row hides
 * the label. The id and listener are shared by all rows and are read at bind time, so a change
 * shows only after rows are bound again.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

public class SongListAdapter extends BaseRecyclerAdapter<SongList> {

    private String lastSeeId;
    private View.OnClickListener refreshClick;
    /**
     * Store both before the rows are bound; an empty or null id hides the refresh label on all
     * rows.
     */
    public void setLastSeeId(String lastSeeId,View.OnClickListener onClickListener) {
        this.lastSeeId = lastSeeId;
        this.refreshClick=onClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType){
        return new ViewHolder(parent,R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<SongList>{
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
            refreshTxt= $(R.id.txt_refresh);
        }

        @Override
        public void setData(SongList data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic,data.getPic_300());
            // Every occurrence of the fixed word is deleted from the title before display.
            tvTitle.setText(data.getTitle().replace("百度",""));
            // INVISIBLE keeps the tag's space when the tag is empty, so titles line up across
            // rows.
            if(!TextUtils.isEmpty(data.getTag())){
                tvTag.setText(data.getTag());
                tvTag.setVisibility(View.VISIBLE);
            }else {
                tvTag.setVisibility(View.INVISIBLE);
            }

            // Every branch sets visibility explicitly because a recycled row may still show the
            // label from an earlier item.
            if(TextUtils.isEmpty(lastSeeId)){
                refreshTxt.setVisibility(View.GONE);
            }else if(TextUtils.equals(data.getListid()+"",lastSeeId)){
                refreshTxt.setVisibility(View.VISIBLE);
                refreshTxt.setOnClickListener(refreshClick);
            }else {
                refreshTxt.setVisibility(View.GONE);
            }
        }
    }
}
