/*
 * Single-method callback; implementers put the step that should run afterwards in next().
 */
package com.velvalix.musicPlayer.listener;

/**
 *
 * desc   : 网络检测
 */
public interface CheckNetListener {
    void next();
}
