/*
 * Maps hardware and headset media keys to play-service commands.
 */
package com.velvalix.musicPlayer.pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.velvalix.musicPlayer.pro.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a key event extra is ignored.
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null) {
            return;
        }
        // Acting only on key release gives one command per press, instead of one for the down
        // event and one for the up event.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                // These four keys share the same toggle command, so play and pause keys both
                // toggle. Keys not listed fall through the switch with no effect.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.pro.ACTION_MEDIA_PLAY_PAUSE");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.pro.ACTION_MEDIA_NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.pro.ACTION_MEDIA_PREVIOUS");
                    break;
            }
        }
    }
}
