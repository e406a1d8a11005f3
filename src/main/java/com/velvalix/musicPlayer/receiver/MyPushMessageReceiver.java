/*
 * Turns push broadcasts into one status-bar notification. For the PushConstants message action, it
 * reads the "msg" extra, keeps its JSON "alert" field, and shows that text as HTML. Tapping the
 * notification opens UserNotifyActivity with the text. The builder is made once per receiver and
 * reused. getPendingIntent reads the shared msg field, so the tap intent must be rebuilt after
 * each new msg.
 */
package com.velvalix.musicPlayer.receiver;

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

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.activity.UserNotifyActivity;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {

    private NotificationManager manager;
    private NotificationCompat.Builder mBuilder;
    private String msg; //后台推送过来的JSON数据

    public MyPushMessageReceiver() {
        // Built from the static MusicApplication.CONTEXT, which must be set before the receiver is
        // created. The first content intent carries a null msg.
        manager = (NotificationManager) MusicApplication.CONTEXT.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(MusicApplication.CONTEXT)
                .setContentTitle("尊敬的用户您好：")
                .setContentText("")
                .setContentIntent(getPendingIntent()) //该通知要启动的Intent
                .setTicker("") //通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT) //设置该通知优先级
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setDefaults(Notification.DEFAULT_SOUND) //使用用户默认的通知声音
                .setSmallIcon(R.drawable.app_logo_2);//设置通知小ICON
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 后台推送过来的是透传内容，需要自行处理并且显示通知栏，SDK只负责将数据取出给用户。
        if (intent.getAction().equals(PushConstants.ACTION_MESSAGE)) {
            Log.d("bmob", "客户端收到推送内容：" + intent.getStringExtra("msg"));

            msg = intent.getStringExtra("msg");
            // 推送内容为JSON，取出其中的alert字段
            try {
                // When the payload is not JSON or has no "alert" field, the exception is swallowed
                // and the raw payload text is shown.
                msg = new JSONObject(msg).getString("alert");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mBuilder.setContentText(Html.fromHtml(msg)); //该通知要显示的文字信息
            mBuilder.setTicker(Html.fromHtml(msg));//通知首次出现在通知栏，括号里的内容显示会有提示信息，一般是我们要的信息
            // Rebuilt here because the earlier intent holds the old msg value.
            mBuilder.setContentIntent(getPendingIntent());
            // The fixed id 1 makes each push replace the previous notification instead of
            // stacking.
            manager.notify(1, mBuilder.build());
        }
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(MusicApplication.CONTEXT, UserNotifyActivity.class);
        intent.putExtra("msg", msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // "msg" extra with the latest text.
        return PendingIntent.getActivity(MusicApplication.CONTEXT, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
