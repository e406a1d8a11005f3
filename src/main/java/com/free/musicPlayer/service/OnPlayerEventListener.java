/*
 * Callbacks for playback events: a track change, pause and resume, remaining timer time, list
 * updates, and buffering and publish percentages.
 */
package com.free.musicPlayer.service;

import com.velvalix.musicPlayer.pro.model.Music;

public interface OnPlayerEventListener {

    void onChange(Music music);

    void onPlayerPause();

    void onPlayerResume();

    void onTimer(long remain);

    void onMusicListUpdate();

    void onBufferingUpdate(int percent);

    void onPublish(int percent);

}
