/*
 * Converts an "m:s" duration string to milliseconds.
 */
package com.velvalix.musicPlayer.pro.utils;

public class TimeUtils {
    public static long timeToMillisecond(String time){
        String[] arr;
        int m,s;
        long l=0;
        if(time.indexOf(":")!=-1){
            arr = time.split(":");
            try {
                m= Integer.parseInt(arr[0]);
                s=Integer.parseInt(arr[1]);
                // For "3:25", the result is (3×60 + 25)×1000 = 205000. Input without a colon, or
                // parts that are not numbers, leave the result at 0.
                l= (m*60+s)*1000;
            }catch (Exception e){
            }

        }
        return l;
    }

}
