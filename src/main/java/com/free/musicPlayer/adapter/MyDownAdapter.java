/*
 * Shows music entries, each with title, artist, path and cover, in a ListView. The entries live in
 * an internal list that callers fill with addAll and shrink by item or by index. The more icon
 * forwards the tapped entry, its position and the icon's id to an optional OnItemClickListener, so
 * the receiver can tell which control was hit.
 */
package com.free.musicPlayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.model.Music;
import com.free.musicPlayer.utils.BitmapUtils;
import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MyDownAdapter extends BaseAdapter {

	private Context context;
	private List<Music> musics = new ArrayList<>();
	private OnItemClickListener<Music> listener;

	/**
	 * The live backing list. Edits made through it are not announced to the view.
	 */
	public List<Music> getMusics() {
		return musics;
	}

	public MyDownAdapter(Context context) {
		this.context = context;
	}
	public void setListener(OnItemClickListener<Music> listener){
		this.listener = listener;
	}

	public void addAll(List<Music> data) {
		musics.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		musics.clear();
	}

	/**
	 * Removes by equality and does nothing if the entry is absent. The index form throws
	 * IndexOutOfBoundsException for an index outside the list.
	 */
	public void remove(Music music) {
		musics.remove(music);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		musics.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Music getItem(int i) {
		return musics.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final Music music = musics.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.adapter_my_download, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.tvPath = (TextView) view.findViewById(R.id.tv_path);
			viewHolder.tv_artist = (TextView) view.findViewById(R.id.tv_artist);
			viewHolder.ivPic = (ImageView) view.findViewById(R.id.iv_pic);
			viewHolder.ivMore = (ImageView)view.findViewById(R.id.iv_more);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 歌手名字
		viewHolder.tv_artist.setText(music.getArtist());
		viewHolder.tvTitle.setText(music.getTitle());
		viewHolder.tvPath.setText(music.getPath());
		// Loaded on each bind rather than only when the row is created, because recycled rows
		// belonged to other entries.
		BitmapUtils.displayImage(viewHolder.ivPic,music.getCoverPath());
		viewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setListener are dropped.
				if(listener!=null){
					listener.onSubItemClick(music,position,R.id.iv_more);
				}
			}
		});
		return view;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvPath;
		TextView tv_artist;
		ImageView ivPic;
		ImageView ivMore;
	}

}
