package com.velvalix.musicPlayer.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalix.musicPlayer.pro.service.PlayService;

/**
 * 音频输出变化广播：切换播放/暂停
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    /**
     * Reads nothing from the intent, so every broadcast delivered here sends the same toggle
     * command.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService.startCommand(context, "com.velvalix.musicPlayer.pro.ACTION_MEDIA_PLAY_PAUSE");
    }
}
