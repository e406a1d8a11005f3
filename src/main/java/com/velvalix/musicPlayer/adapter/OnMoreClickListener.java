/*
 * Callback that list adapters use to report a tap on a row's more icon by its position.
 */
package com.velvalix.musicPlayer.adapter;

public interface OnMoreClickListener {
    //点击事件接口
    void onMoreClick(int position);
}
