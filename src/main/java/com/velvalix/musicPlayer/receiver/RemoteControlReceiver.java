/*
 * Maps media-button broadcasts to PlayService commands. The headset hook and the play, pause and
 * play/pause keys all become a single toggle. Next and previous keep their own commands. Any other
 * key code is ignored.
 */
package com.velvalix.musicPlayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.velvalix.musicPlayer.pro.service.PlayService;

public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only ACTION_UP is handled, so one press sends one command instead of two, one for key
        // down and one for key up. A missing key event is skipped.
        if (keyEvent != null &&
                keyEvent.getAction() == KeyEvent.ACTION_UP) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.ACTION_MEDIA_PLAY_PAUSE");
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.ACTION_MEDIA_NEXT");
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    PlayService.startCommand(context, "com.velvalix.musicPlayer.ACTION_MEDIA_PREVIOUS");
                    break;
            }
        }
    }
}
