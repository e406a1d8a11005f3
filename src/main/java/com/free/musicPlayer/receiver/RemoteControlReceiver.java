/*
 * Maps hardware media key broadcasts to PlayService command strings. Play, pause, play/pause and
 * the headset hook all send the same play/pause command; next and previous send their own, and any
 * other key is ignored.
 */
package com.free.musicPlayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.velvalix.musicPlayer.pro.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    public RemoteControlReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Acting only on key release means each press sends one command, not one for the down
        // event and another for the up event.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                //暂停或播放
                PlayService.startCommand(context, "com.free.musicPlayer.ACTION_MEDIA_PLAY_PAUSE");
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                //下一曲
                PlayService.startCommand(context, "com.free.musicPlayer.ACTION_MEDIA_NEXT");
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                //上一曲
                PlayService.startCommand(context, "com.free.musicPlayer.ACTION_MEDIA_PREVIOUS");
                break;
        }
    }
}
