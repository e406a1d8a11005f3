/*
 * Sends the play/pause command to PlayService for every broadcast it receives, without checking
 * the intent action.
 */
package com.free.musicPlayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvalix.musicPlayer.pro.service.PlayService;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {
    public NoisyAudioStreamReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 暂停播放
        PlayService.startCommand(context, "com.free.musicPlayer.ACTION_MEDIA_PLAY_PAUSE");
    }
}
