/*
 * Shows MusicBySl entries in a ListView through the adapter_sl_music row, filling title and
 * author. A tap on the more icon passes the row position to the OnMoreClickListener, if one is
 * set. Paging state lives in pageNo: addPage appends one page and increments it, clear empties the
 * data and resets it to 1, and addAll appends without counting a page. Callers read getPageNo to
 * know which page to request next.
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
import com.velvalix.musicPlayer.pro.model.MusicBySl;

import java.util.ArrayList;
import java.util.List;

/*
歌曲列表适配器
 */
public class MusicListBySLAdapter extends BaseAdapter {

    private Context context;
    private List<MusicBySl> musicBySls = new ArrayList<>();
    /**
     * Page to request next; 1 after construction or clear.
     */
    private int pageNo = 1;
    private OnMoreClickListener mListener;

    public int getPageNo() {
        return pageNo;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public MusicListBySLAdapter(Context context) {
        this.context = context;
    }

    public List<MusicBySl> getMusicBySls() {
        // The list itself is handed out, so edits through it skip notifyDataSetChanged.
        return musicBySls;
    }

    public void addAll(List<MusicBySl> musics) {
        this.musicBySls.addAll(musics);
        notifyDataSetChanged();
    }

    /**
     * The ListView is not notified here; the next addAll or addPage refreshes it.
     */
    public void clear() {
        this.musicBySls.clear();
        this.pageNo = 1;
    }

    /**
     * Example: starting from pageNo 1, one addPage shows the new rows and leaves pageNo at 2.
     */
    public void addPage(List<MusicBySl> musicBySls) {
        this.musicBySls.addAll(musicBySls);
        notifyDataSetChanged();
        pageNo++;
    }

    @Override
    public int getCount() {
        return musicBySls.size();
    }

    @Override
    public MusicBySl getItem(int i) {
        return musicBySls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        MusicBySl musicBySl = musicBySls.get(i);
        // A new row is inflated only when no recycled view is offered. Its holder is kept as the
        // view tag so later binds skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_sl_music, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tvAuthor = (TextView) view.findViewById(R.id.tv_personName);
            viewHolder.ivMore = (ImageView) view.findViewById(R.id.iv_more);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tvTitle.setText(musicBySl.getTitle());
        viewHolder.tvAuthor.setText(musicBySl.getAuthor());
        // Set again on every bind because the view may be recycled; the captured i is the position
        // this bind is for.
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
    }


}
