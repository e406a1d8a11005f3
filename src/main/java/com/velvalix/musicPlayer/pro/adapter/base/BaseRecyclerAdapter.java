/*
 * RecyclerView adapter base that holds rows of type T, an optional footer view in the last slot,
 * and a page counter. Subclasses create row holders through OnCreateViewHolder. This class routes
 * the footer type to a plain holder, binds data and a click listener to each row, and makes the
 * footer span every column in a staggered grid.
 */
package com.velvalix.musicPlayer.pro.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.velvalix.musicPlayer.pro.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of data, then the footer when there is one. index is the next page to load: it starts at
 * 1 (or at the page given to setIndex), clear() goes back to that start, addPage() moves it on.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Negative, so it cannot clash with the default type 0 that rows get from
     * super.getItemViewType.
     */
    private static final int TYPE_FOOTER = -1;

    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener<T> listener;
    /**
     * null means there is no footer slot.
     */
    public View footerView;
    /**
     * Remembered so that clear() can return index to the start set by setIndex.
     */
    private int firstIndex = 1;
    private int index = 1;

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Replaces any earlier footer. The item count grows by one once one is set.
     */
    public void addFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void addPage(List<T> page) {
        data.addAll(page);
        // The counter advances even when the page is empty.
        index++;
        notifyDataSetChanged();
    }

    /**
     * Puts rows above the ones shown.
     */
    public void addTops(List<T> rows) {
        // index is left alone, since rows added on top are not a loaded page.
        data.addAll(0, rows);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        index = firstIndex;
        notifyDataSetChanged();
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sets both values. For example, setIndex(0) followed by two addPage calls gives 2, and
     * clear() brings it back to 0.
     */
    public void setIndex(int index) {
        this.firstIndex = index;
        this.index = index;
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last row is the footer: with 10 rows, it is position 10.
        // Without a footer, getItemCount never reaches that position.
        return position == data.size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same footerView instance.
            return new BaseViewHolder(footerView);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The footer slot has no data to bind.
        if (position == data.size()) {
            return;
        }
        // The item and position are captured at bind time, and a click reports both.
        final T item = data.get(position);
        holder.setData(item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Only staggered grids are affected: the footer spans the full width instead of one
        // column.
        if (holder.getItemViewType() == TYPE_FOOTER && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one only when a footer has been set.
        return data.size() + (footerView == null ? 0 : 1);
    }
}
