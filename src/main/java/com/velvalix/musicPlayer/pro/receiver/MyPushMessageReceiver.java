/*
 * Turns Bmob push broadcasts into a system notification. The constructor builds one notification
 * builder with fixed title, priority, sound and auto-cancel. Each push then updates its text and
 * tap intent and posts it under id 1. The msg field is shared between onReceive and
 * getPendingIntent, so it must be set before the intent is rebuilt.
 */
package com.velvalix.musicPlayer.pro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import cn.bmob.push.PushConstants;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.activity.UserNotifyActivity;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver{

	private NotificationManager manager;
	private NotificationCompat.Builder mBuilder;
	private String msg;

	/**
	 * Reads MusicApplication.CONTEXT, which must already be set when the system creates this
	 * receiver. At this point msg is still null, so the first pending intent carries a null msg
	 * extra.
	 */
	public MyPushMessageReceiver(){
		manager = (NotificationManager) MusicApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(MusicApplication.CONTEXT)
				.setContentTitle("尊敬的用户您好：")
				.setContentText("")
				.setContentIntent(getPendingIntent())
				.setTicker("")
				.setWhen(System.currentTimeMillis())
				.setPriority(NotificationCompat.PRIORITY_DEFAULT)//设置该通知优先级
				.setOngoing(false)
				.setAutoCancel(true)
				.setDefaults(NotificationCompat.DEFAULT_SOUND)
				.setSmallIcon(R.drawable.app_logo_2);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the Bmob message action is handled; any other action is ignored.
		if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)){
			Log.d("bmob", "客户端收到推送内容："+intent.getStringExtra("msg"));

			msg = intent.getStringExtra("msg");
			try {
				JSONObject jsonObject = new JSONObject(msg);
				// A payload of {"alert":"Hello"} becomes Hello. If parsing fails, msg keeps the
				// raw payload text.
				msg = jsonObject.getString("alert");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mBuilder.setContentText(Html.fromHtml(msg));
			mBuilder.setTicker(Html.fromHtml(msg));
			// Rebuilt after msg is updated so the tap intent carries the new text. The unchanged
			// request code 1 and FLAG_UPDATE_CURRENT replace the extras of the existing pending
			// intent.
			mBuilder.setContentIntent(getPendingIntent());
			// The fixed id 1 makes each push replace the previous notification instead of
			// stacking.
			manager.notify(1, mBuilder.build());
		}
	}

	private PendingIntent getPendingIntent() {
		Intent intent = new Intent(MusicApplication.CONTEXT, UserNotifyActivity.class);
		intent.putExtra("msg",msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(MusicApplication.CONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
