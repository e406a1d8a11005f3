/*
 * RecyclerView adapter for SongList items in adapter_song_list rows, binding the cover from
 * getPic_300, the title, an optional tag and a refresh hint. The hint appears only on the row
 * whose list id matches the id passed to setLastSeeId, which also supplies the hint's click
 * handler. Other rows hide the hint with GONE.
 */
package com.velvalix.musicPlayer.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;
import com.velvalix.musicPlayer.pro.adapter.base.BaseViewHolder;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.utils.BitmapUtils;

public class SongListAdapter extends BaseRecyclerAdapter<SongList> {

    private String lastSeeId;
    private View.OnClickListener refreshClick;

    //上一次所点击的songList 进行更改
    public void setLastSeeId(String lastSeeId,View.OnClickListener listener) {
        this.lastSeeId = lastSeeId;
        this.refreshClick = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<SongList>{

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
        public void setData(SongList itemData, int position) {
            super.setData(itemData, position);

            BitmapUtils.displayImage(ivPic,itemData.getPic_300());
            // Every occurrence of the given substring is stripped from the title before display.
            tvTitle.setText(itemData.getTitle().replace("百度",""));
            // INVISIBLE keeps the tag's space in the row when the tag is null or empty.
            if(!TextUtils.isEmpty(itemData.getTag())){
                tvTag.setText(itemData.getTag());
                tvTag.setVisibility(View.VISIBLE);
            }else{
                tvTag.setVisibility(View.INVISIBLE);
            }

            //上次看过的歌单显示刷新提示并设置点击事件，其余隐藏
            if(!TextUtils.isEmpty(lastSeeId) && TextUtils.equals(""+itemData.getListid(),lastSeeId)){
                refreshTxt.setVisibility(View.VISIBLE);
                refreshTxt.setOnClickListener(refreshClick);
            }else{
                refreshTxt.setVisibility(View.GONE);
            }
        }
    }

}
