/*
 * Generic click callback for a list item, and for a sub-item given by its parent and child
 * positions.
 */
package com.free.musicPlayer.utils;

public interface OnItemClickListener<T> {
    public void onItemClick(T t, int position);

    public void onSubItemClick(T t, int parentPosition, int childPosition);
}
