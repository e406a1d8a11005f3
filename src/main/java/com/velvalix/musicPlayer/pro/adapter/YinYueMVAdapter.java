/*
 * MV list adapter built on BaseRecyclerAdapter. The base keeps the rows, footer and paging; this
 * class only creates and fills the row holder. setLastSeeId stores an id and a click handler. On
 * each bind, a row whose video id equals that id shows the refresh text and gets the handler, and
 * every other row hides it. setLastSeeId does not notify, so a new id shows only on rows bound
 * afterwards.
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
import com.velvalix.musicPlayer.pro.model.YinYueMV;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

/**
 * MV rows; the row whose id is the last seen one shows the tap-to-refresh marker.
 */
public class YinYueMVAdapter extends BaseRecyclerAdapter<YinYueMV> {
    /**
     * When this is null or empty, no row is marked.
     */
    private String lastSeeId;
    private View.OnClickListener refreshClick;

    public void setLastSeeId(String lastSeeId, View.OnClickListener onClickListener) {
        this.lastSeeId = lastSeeId;
        this.refreshClick = onClickListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every row type. The footer type is handled by the base before this is
        // reached.
        return new ViewHolder(parent, R.layout.adapter_mv);
    }

    class ViewHolder extends BaseViewHolder<YinYueMV> {
        private ImageView ivPic;
        private TextView tvTitle;
        private TextView tvPersonName;
        private TextView refreshTxt;

        ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            ivPic = $(R.id.iv_pic);
            tvTitle = $(R.id.tv_title);
            tvPersonName = $(R.id.tv_personName);
            refreshTxt = $(R.id.txt_refresh);
        }

        @Override
        public void setData(YinYueMV data, int position) {
            BitmapUtils.displayImage(ivPic, data.getPosterPic());
            tvTitle.setText(data.getTitle());
            tvPersonName.setText(data.getArtistName());
            // The empty check runs first, so equals is never called on a null id.
            boolean lastSeen = !TextUtils.isEmpty(lastSeeId) && lastSeeId.equals(data.getVideoId());
            refreshTxt.setVisibility(lastSeen ? View.VISIBLE : View.GONE);
            // Other rows get a null listener, so a recycled view that was once the marked row does
            // not keep the handler.
            refreshTxt.setOnClickListener(lastSeen ? refreshClick : null);
        }
    }
}
