/*
 * Callback that receives the list position of the row whose more icon was tapped.
 */
package com.velvalix.musicPlayer.pro.adapter;

/*
更多按钮点击回调接口
 */
public interface OnMoreClickListener {
    void onMoreClick(int position);
}
