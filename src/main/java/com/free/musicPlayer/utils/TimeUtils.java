/*
 * Converts a "min:sec" string to milliseconds, returning 0 when there is no colon or when either
 * part fails to parse.
 */
package com.free.musicPlayer.utils;

public class TimeUtils {
    public static long timeToMillisecond(String time) {
        long millisecond = 0;
        if (time.indexOf(":") != -1) {
            String[] arr = time.split(":");
            try {
                int min = Integer.parseInt(arr[0]);
                int sec = Integer.parseInt(arr[1]);

                // For example, "3:25" gives (3 × 60 + 25) × 1000 = 205000; any parts after a
                // second colon are ignored.
                millisecond = (min * 60 + sec) * 1000;
            } catch (Exception e) {
                // No need to do anything
            }
        }
        return millisecond;
    }
}
