/*
 * Single-method callback interface; implementers put the follow-up work in next().
 */
package com.free.musicPlayer.listener;

public interface CheckNetListener {
    void next();
}
