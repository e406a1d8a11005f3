/*
 * Sends a push broadcast to the app, takes the notification it posts, and opens that
 * notification's content intent on the notice screen. The tests read the notice text. A JSON
 * message shows its alert with the markup removed, and a plain message shows unchanged.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.bmob.push.PushConstants;

import com.velvalix.musicPlayer.activity.UserNotifyActivity;
import com.velvalix.musicPlayer.pro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shared.AppCase;

/**
 * A push broadcast reaches the edition's receiver as its manifest registers it; the notification
 * opens the notice screen with the alert text, or with a plain message as it is.
 */
public class PushNoticeTest extends AppCase {

    private String openNotice(String msg) {
        Application app = RuntimeEnvironment.getApplication();
        // The message goes out as the "msg" extra of the push action. Idling the main looper lets
        // the receiver run and post its notification.
        app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).putExtra("msg", msg));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is expected under id 1. Its saved content intent must point to
        // UserNotifyActivity.
        Notification notification = shadowOf(manager).getNotification(1);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UserNotifyActivity.class.getName(), open.getComponent().getClassName());
        // The notice screen is built from that intent, so the text it shows comes only from the
        // intent's extras.
        UserNotifyActivity notice = Robolectric.buildActivity(UserNotifyActivity.class, open).setup().get();
        return ((TextView) notice.findViewById(R.id.tv_text)).getText().toString();
    }

    @Test
    public void pushAlertOpensNoticeScreen() {
        // The alert field of the JSON is shown, and its HTML tags are stripped.
        assertEquals("新歌上线", openNotice("{\"alert\":\"<b>新歌上线</b>\"}"));
    }

    @Test
    public void plainPushShowsAsItIs() {
        assertEquals("今晚维护", openNotice("今晚维护"));
    }
}
