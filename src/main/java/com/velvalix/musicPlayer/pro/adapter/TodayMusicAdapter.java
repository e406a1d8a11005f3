/*
 * Shows TodayMusic entries in a ListView using the adapter_music_hot row, filling title, author
 * and the large cover image. Taps on the more icon pass the row position to an OnMoreClickListener
 * if one is set. Loading is paged: addPage appends items and advances pageNo, clear empties the
 * list and resets pageNo to 1, and addAll appends without counting a page. Callers read getPageNo
 * to ask for the following page.
 */
package com.velvalix.musicPlayer.pro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/*
今日推荐数据适配器
 */
public class TodayMusicAdapter extends BaseAdapter {

    private Context context;
    private List<TodayMusic> musicList = new ArrayList<>();
    /**
     * Next page to load; begins at 1 and grows by one per addPage.
     */
    private int pageNo = 1;
    private OnMoreClickListener mListener;

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public TodayMusicAdapter(Context context) {
        this.context = context;
    }

    public List<TodayMusic> getMusicList() {
        // Returns the backing list itself, so direct edits are not followed by
        // notifyDataSetChanged.
        return musicList;
    }

    public void addAll(List<TodayMusic> musics) {
        this.musicList.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the ListView, so old rows stay on screen until a later notifying call.
     */
    public void clear() {
        this.musicList.clear();
        this.pageNo = 1;
    }

    /**
     * The counter is raised after the rows are added and notified. Example: three addPage calls
     * after clear leave pageNo at 4.
     */
    public void addPage(List<TodayMusic> musics) {
        musicList.addAll(musics);
        notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public TodayMusic getItem(int i) {
        return musicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        TodayMusic todayMusic = musicList.get(i);
        // A row is inflated only when no view is offered for reuse; its holder is kept as the tag
        // so rebinds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_music_hot, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            viewHolder.ivPic=(ImageView) view.findViewById(R.id.iv_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(todayMusic.getTitle());
        viewHolder.tvAuthor.setText(todayMusic.getAuthor());
        // The cover is loaded again on every bind so a reused row shows this item's picture.
        BitmapUtils.displayImage(viewHolder.ivPic,todayMusic.getPic_big());
        // Recreated per bind so the captured position i matches the item now in this row.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onMoreClick(i);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvAuthor;
        ImageView ivMore;
        ImageView ivPic;
    }


}
