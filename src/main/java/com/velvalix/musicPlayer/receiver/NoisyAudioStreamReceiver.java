/*
 * Forwards every broadcast it receives, whatever the intent holds, to PlayService as the
 * play/pause toggle command.
 */
package com.velvalix.musicPlayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalix.musicPlayer.pro.service.PlayService;

/**
 * 设备输出改变时，发送播放/暂停命令
 */
public class NoisyAudioStreamReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PlayService.startCommand(context, "com.velvalix.musicPlayer.ACTION_MEDIA_PLAY_PAUSE");
    }

}
