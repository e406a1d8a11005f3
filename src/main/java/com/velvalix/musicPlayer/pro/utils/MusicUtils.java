/*
 * Registers an audio file with the media store as a ringtone and makes it the default ringtone,
 * reporting the outcome through a toast.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.velvalix.musicPlayer.pro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MusicUtils {
    /**
     * Adds the file to the media store as a ringtone and makes it the phone's ringtone. From
     * Android 10 the media store keeps its own copy in the ringtones folder.
     */
    public static void setRinger(Activity activity, File file) {
        // The title shown for the ringtone is the file's name, and IS_MUSIC false keeps the entry
        // from being flagged as music.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                // RELATIVE_PATH puts the new row under the Ringtones folder; the insert creates an
                // empty entry, so the file's bytes must then be copied into it.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                // A null uri skips the copy and falls through to the failure toast below.
                if (uri != null) {
                    try (InputStream in = new FileInputStream(file);
                         OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                        // Copies in 8 KB chunks until read returns -1, writing only len bytes each
                        // time, e.g. a 20000-byte file goes out as 8192, 8192 and 3616.
                        byte[] buffer = new byte[8192];
                        for (int len; (len = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            } else {
                // Before Android 10 the row points at the file where it already lies through DATA,
                // so nothing is copied.
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                uri = activity.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            }
        } catch (IOException e) {
            // A failed copy is handled like a failed insert, so the ringtone is not set.
            uri = null;
        }
        if (uri == null) {
            ToastUtils.show(R.string.set_ringtone_fail);
            return;
        }
        // Only reached with a non-null uri from either branch.
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        ToastUtils.show(R.string.set_ringtone_success);
    }
}
