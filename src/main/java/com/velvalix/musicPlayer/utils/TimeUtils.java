/*
 * Converts "minutes:seconds" text to milliseconds. For example, "03:25" gives (3×60+25)×1000 =
 * 205000. Text with no colon or a bad part gives 0.
 */
package com.velvalix.musicPlayer.utils;

/**
 * 时间工具类
 *
 */
public class TimeUtils {

	/**
	 * 把00:00转换成毫秒数
	 */
	public static long timeToMillisecond(String time){
		long result = 0;
		if (time.indexOf(":") != -1){
			String[] arr = time.split(":");
			try {
				int minute = Integer.parseInt(arr[0]);
				int second = Integer.parseInt(arr[1]);
				result = (minute * 60 + second) * 1000;
			} catch (Exception e) {

			}
		}
		return result;
	}
}
