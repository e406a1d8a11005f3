/*
 * One test walks from a row's more button through the song menu to the dialog fragment tagged
 * "share", then to the chooser intent it starts, and unpacks the inner send intent. The dialog
 * title and the intent subject must both be the artist and title joined by " - ". The text must
 * carry the free app's store link.
 */
package shared.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;

import org.junit.Test;

import shared.AppCase;

/**
 * In the free app a song row's first menu item shares the song, through the share dialog, to
 * Android's share chooser.
 */
public class ShareTest extends AppCase {

    @Test
    public void shareFromTodaysPicksGoesToTheShareChooser() throws Exception {
        final FragmentActivity activity = launch();
        final ListView list = (ListView) reveal(activity, "TodayRecommendFragment").getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        // The adapter builds a new view for item 1 and its more button is clicked directly, so the
        // row does not have to be laid out or on screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_more).performClick();
        choose(dialog(), 0);
        // The share fragment is added after the menu choice without a synchronous guarantee, so it
        // is polled by tag before its dialog is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share") != null);
        AlertDialog platforms = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("share")).getDialog();
        assertEquals("林俊杰 - 夜曲02", ((android.widget.TextView) platforms.findViewById(R.id.alertTitle)).getText().toString());
        choose(platforms, 0);
        // The chooser is read from the application's shadow, not the activity's, so the test
        // expects it to be started through the application context.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("林俊杰 - 夜曲02", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.free.musicPlayer"));
    }
}
