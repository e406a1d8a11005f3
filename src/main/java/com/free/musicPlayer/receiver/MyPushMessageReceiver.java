/*
 * Turns Bmob push broadcasts into one system notification. On each push it takes the "msg" extra,
 * swaps in the "alert" field when the text is JSON, renders it as HTML in the notification text
 * and ticker, and rebuilds the tap intent so UserNotifyActivity receives the same text. The
 * manager and builder are fields built from the application context, and the builder is reused
 * across messages on the same receiver instance.
 */
package com.free.musicPlayer.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import cn.bmob.push.PushConstants;

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.activity.UserNotifyActivity;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
    private String msg;
    private NotificationManager manager = (NotificationManager) (MusicApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE));
    /**
     * Built when the receiver is created, while msg is still null, so this first content intent
     * carries no message until onReceive replaces it.
     */
    private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MusicApplication.CONTEXT)
            .setContentTitle("尊敬的用户您好：")
            .setContentText("")
            .setContentIntent(getPendingIntent())
            .setTicker("")
            .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_DEFAULT)// 设置该通知优先级
            .setOngoing(false)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND)
            .setSmallIcon(R.drawable.app_logo_2);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the Bmob push message action is handled; other actions do nothing.
        if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
            Log.d("bmob", "客户端收到推送内容：" + intent.getStringExtra("msg"));
            //获取消息内容
            msg = intent.getStringExtra("msg");
            try {
                // When the payload parses as JSON, its "alert" value becomes the shown text, for
                // example {"alert":"Hi <b>all</b>"} shows "Hi all" with bold; otherwise the raw
                // text stays.
                JSONObject jsonObject = new JSONObject(msg);
                msg = jsonObject.getString("alert");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mBuilder.setContentText(Html.fromHtml(msg));
            mBuilder.setTicker(Html.fromHtml(msg));
            // Rebuilt after msg is set, so the extra holds the current text instead of the one
            // read when the builder was made.
            mBuilder.setContentIntent(getPendingIntent());
            // The fixed id 1 makes each new push replace the previous notification.
            manager.notify(1, mBuilder.build());
        }
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(MusicApplication.CONTEXT, UserNotifyActivity.class);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
        // overwrites its "msg" extra with the latest text.
        return PendingIntent.getActivity(MusicApplication.CONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
