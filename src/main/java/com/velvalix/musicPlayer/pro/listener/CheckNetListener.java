/*
 * Callback for a next-step action taken while offline.
 */
package com.velvalix.musicPlayer.pro.listener;

public interface CheckNetListener {
    /**
     * 无网状态点击下一项操作
     */
    void next();
}
