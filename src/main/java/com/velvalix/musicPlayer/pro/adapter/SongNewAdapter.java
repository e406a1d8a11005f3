/*
 * Binds Album entries to adapter_song_list rows in a RecyclerView, showing the radio picture, an
 * author-title line and the publish time in the tag view. The adapter also keeps a paging offset
 * that callers move forward by fixed steps of 20 with addOffset or set directly with setOffset,
 * and read with getOffset to build the next request.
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
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

/*
专辑列表适配器
 */
public class SongNewAdapter extends BaseRecyclerAdapter<Album> {

    private int offset=0;//分页偏移量
    /**
     * Advances by one page of 20 items. Example: 0, then 20, then 40 after two calls.
     */
    public void addOffset(){
        offset+=20;
    }

    /**
     * Lets callers reset paging, e.g. setOffset(0) before reloading from the start.
     */
    public void setOffset(int offset){
        this.offset=offset;
    }

    public int getOffset(){
        return offset;
    }
    
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType){
        return new ViewHolder(parent,R.layout.adapter_song_list);
    }

    class ViewHolder extends BaseViewHolder<Album>{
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
        public void setData(Album data, int position) {
            super.setData(data, position);
            BitmapUtils.displayImage(ivPic,data.getPic_radio());
            // Author and title are joined with " - ", e.g. "A - B".
            tvTitle.setText(data.getAuthor()+" - "+data.getTitle());
            tvTag.setText(data.getPublishtime());

        }
    }
}
