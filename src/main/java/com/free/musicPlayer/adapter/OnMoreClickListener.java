/*
 * Reports a tap on a row's more icon by the row's position.
 */
package com.free.musicPlayer.adapter;

public interface OnMoreClickListener {
    /**
     * 点击更多按钮
     */
    public void onMoreClick(int position);
}
