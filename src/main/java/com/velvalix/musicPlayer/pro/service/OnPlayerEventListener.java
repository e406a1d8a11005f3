/*
 * Callback contract the playback side uses to report track changes, resume/pause, progress,
 * buffering percentage, sleep-timer countdown and playlist changes to a listener.
 */
package com.velvalix.musicPlayer.pro.service;

import com.velvalix.musicPlayer.pro.model.Music;

public interface OnPlayerEventListener {

    /**
     * 切歌, 播放/暂停
     */
    void onChange(Music music);

    /**
     * 恢复
     */
    void onPlayerResume();

    /**
     * 暂停
     */
    void onPlayerPause();

    /**
     * 刷新进度条
     */
    void onPublish(int progress);

    /**
     * 缓冲更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 定时停止播放
     */
    void onTimer(long remain);

    /**
     * 更新播放列表
     */
    void onMusicListUpdate();
}
