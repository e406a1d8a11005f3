/*
 * ListView adapter for TodayMusic items, inflating adapter_music_hot rows with title, author, a
 * cover from getPic_big and a more icon. The more icon reports the row position through
 * OnMoreClickListener. A page counter tracks incremental loads: it begins at 1, addPage appends
 * items and then increments it, and clear empties the list and returns it to 1. addAll appends the
 * first batch without changing the counter. getMusicList hands back the live list so callers can
 * resolve a reported position.
 */
package com.velvalix.musicPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TodayMusicAdapter extends BaseAdapter{

    //音乐
    private List<TodayMusic> musicList;
    //当前页
    private int pageNo;

    private Context context;

    private OnMoreClickListener mListener;

    public TodayMusicAdapter(Context context){
        this.musicList = new ArrayList<>();
        this.pageNo = 1;
        this.context = context;
    }

    public int getPageNo() {
        return pageNo;
    }

    //更多点击事件
    public void setOnMoreClickListener(OnMoreClickListener listener){
        this.mListener = listener;
    }

    public List<TodayMusic> getMusicList() {
        return musicList;
    }

    //第一次获取歌曲调用
    public void addAll(List<TodayMusic> musics) {
        // Appends rather than replaces, so earlier items stay in the list.
        this.musicList.addAll(musics);
        notifyDataSetChanged();
    }

    public void clear(){
        this.musicList.clear();
        this.pageNo = 1;
    }

    //加载刷新时调用
    public void addPage(List<TodayMusic> musics) {
        this.musicList.addAll(musics);
        notifyDataSetChanged();
        this.pageNo ++;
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
        // Ids equal positions and shift when items are inserted.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        TodayMusic todayMusic = musicList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when nothing can be recycled; its holder rides in the tag for
        // later binds.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.adapter_music_hot,null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        //设置数据
        viewHolder.tvTitle.setText(todayMusic.getTitle());
        viewHolder.tvAuthor.setText(todayMusic.getAuthor());
        // The cover is requested on every bind, so a recycled row's image is replaced each time.
        BitmapUtils.displayImage(viewHolder.ivPic,todayMusic.getPic_big());

        // The listener is rebound each time so a recycled row reports the position it currently
        // shows.
        viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are dropped.
                if(mListener != null){
                    mListener.onMoreClick(position);
                }
            }
        });
        return view;
    }

    class ViewHolder{
        TextView tvTitle,tvAuthor;
        ImageView ivMore,ivPic;
    }
}
