/*
 * Callbacks for a player: track change, resume, pause, progress, timer remaining, buffering
 * percent and playlist updates.
 */
package com.velvalix.musicPlayer.service;

import com.velvalix.musicPlayer.pro.model.Music;

public interface OnPlayerEventListener {

    void onChange(Music music);

    void onPlayerResume();

    void onPlayerPause();

    void onPublish(int progress);

    void onTimer(long remain);

    void onBufferingUpdate(int percent);

    /**
     * 播放列表更新
     */
    void onMusicListUpdate();

}
