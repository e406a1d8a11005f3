/*
 * A generic RecyclerView row holder: a subclass either wraps a ready view or inflates a layout
 * into the parent, finds child views with $, and fills them in setData.
 */
package com.velvalix.musicPlayer.pro.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /**
     * The result is cast to whatever view type the caller assigns it to, so a mismatched type
     * fails only at run time with a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected <V extends View> V $(int id) {
        return (V) itemView.findViewById(id);
    }

    /**
     * Shows data in the row; subclasses fill their views.
     */
    public void setData(T data, int position) {
    }
}
