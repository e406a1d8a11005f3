/*
 * Three callbacks reporting a Music load: starting, success with the Music, or failure.
 */
package com.free.musicPlayer.listener;

import com.velvalix.musicPlayer.pro.model.Music;

public interface PrepareMusicListener {
    void onPrepare();

    void onSuccess(Music music);

    void onFail();
}
