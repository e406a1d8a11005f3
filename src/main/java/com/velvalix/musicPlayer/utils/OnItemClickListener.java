/*
 * Callback for a click on a list item or on a nested sub-item.
 */
package com.velvalix.musicPlayer.utils;

public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);

    void onSubItemClick(T item, int parentPosition, int position);
}
