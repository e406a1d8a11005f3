/*
 * Generic click callback for an item and for a typed sub-element of it.
 */
package com.velvalix.musicPlayer.pro.utils;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);

    void onSubItemClick(T item, int position, int type);

}
