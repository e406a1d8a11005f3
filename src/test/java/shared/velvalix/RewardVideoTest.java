/*
 * The rewarded-video screen is opened directly, load is tapped, and the ad callbacks are read from
 * the log tag mRewardedVideoAd. Exactly one entry, the failed-load callback, must be logged, and
 * the info text must keep its earlier value.
 */
package shared.velvalix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.velvalix.musicPlayer.activity.RewardVideoActivity;
import com.velvalix.musicPlayer.pro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import shared.AppCase;

/**
 * The rewarded-video screen (velvalix) asks for an ad; none is filled, so nothing is promised.
 */
public class RewardVideoTest extends AppCase {

    @Test
    public void anUnfilledAdPromisesNothing() throws Exception {
        FragmentActivity screen = start(new Intent(app(), RewardVideoActivity.class));
        TextView info = (TextView) screen.findViewById(R.id.tv_info);
        String before = info.getText().toString();
        screen.findViewById(R.id.btn_load).performClick();
        idle();
        // Exactly one log line under this tag means no load, open or reward callback fires besides
        // the failure.
        assertEquals(1, ShadowLog.getLogsForTag("mRewardedVideoAd").size());
        assertEquals("onRewardedVideoAdFailedToLoad", ShadowLog.getLogsForTag("mRewardedVideoAd").get(0).msg);
        // The text is compared with its own earlier value, so the check holds whatever the
        // layout's default text is.
        assertEquals(before, info.getText().toString());
    }
}
