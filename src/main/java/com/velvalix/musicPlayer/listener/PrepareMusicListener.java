/*
 * Reports a preparation: a start signal, a Music on success, or failure without detail.
 */
package com.velvalix.musicPlayer.listener;

import com.velvalix.musicPlayer.pro.model.Music;

/**
 * desc   : 准备 音乐
 */
public interface PrepareMusicListener {

    void onPrepare();

    void onSuccess(Music music);

    void onFail();
}
