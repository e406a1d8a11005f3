/*
 * Callback reporting the start, success or failure of preparing a track.
 */
package com.velvalix.musicPlayer.pro.listener;

import com.velvalix.musicPlayer.pro.model.Music;

public interface PrepareMusicListener {
    void onPrepare();
    void onSuccess(Music music);
    void onFail();
}
