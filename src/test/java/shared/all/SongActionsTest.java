/*
 * Uses the "more" menu of song rows to download songs and set ringtones, then checks the files
 * written and the settings changed. Menu item 2 downloads a song, with its cover and lyric, into
 * the app's folders. Item 1 writes a ringtone file and sets it as the default, but only when the
 * app holds write-settings access; otherwise it starts the system grant screen for a result.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import shared.AppCase;

/**
 * The "more" menu of a song row: download and set as ringtone.
 */
public class SongActionsTest extends AppCase {

    /**
     * The launched activity is kept so a test can reveal the downloads page or read the activities
     * it started.
     */
    private FragmentActivity activity;

    private ListView todaysPicks() throws Exception {
        activity = launch();
        final ListView list = (ListView) reveal(activity, "TodayRecommendFragment").getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        return list;
    }

    private static ListView songs(FragmentActivity screen) {
        final ListView list = (ListView) screen.findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        return list;
    }

    private static void menu(ListView list, int row, int item) {
        // Builds a fresh view for the row, clicks its more button, and chooses the item in the
        // dialog that opens.
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_more).performClick();
        choose(dialog(), item);
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static File music(String name) {
        return new File(FileUtils.getMusicDir(), name);
    }

    @Test
    public void downloadFromTodaysPicksSavesTheSongCoverAndLyricAndListsIt() throws Exception {
        ListView list = todaysPicks();
        menu(list, 0, 2);
        waitForToast("开始下载《晴天01》");
        // The mp3 must hold data. Its name is "artist - title", and the cover and lyric use the
        // same base name in the album and lyric folders.
        assertTrue(music("周杰伦 - 晴天01.mp3").length() > 0);
        waitFor(() -> new File(FileUtils.getAlbumDir(), "周杰伦 - 晴天01.png").exists()
                && new File(FileUtils.getLrcDir(), "周杰伦 - 晴天01.lrc").exists());
        ListView downloads = (ListView) reveal(activity, "MyDownloadFragment").getView().findViewById(R.id.lv_down);
        // The downloads page then lists the saved song.
        assertEquals(Arrays.asList("晴天01"), titles(downloads));
    }

    @Test
    public void downloadFromAnAlbumAndASongList() throws Exception {
        startPlayService();
        // Album 2002 and song list 3002 each download their first song under that song's own
        // artist and title.
        ListView album = songs(start(new Intent(app(), edition("activity.MusicNewDetailActivity"))
                .putExtra("albumId", "2002").putExtra("title", "专辑02 夜曲")));
        menu(album, 0, 2);
        waitForToast("开始下载《夜曲02》");
        assertTrue(music("林俊杰 - 夜曲02.mp3").exists());

        ListView list = songs(start(new Intent().setClassName(app(), songListScreen()).putExtra("listId", "3002").putExtra("title", "歌单02")));
        menu(list, 0, 2);
        waitForToast("开始下载《星光04》");
        assertTrue(music("王菲 - 星光04.mp3").exists());
    }

    @Test
    public void aFailedDownloadLeavesNoFile() throws Exception {
        final ListView list = todaysPicks();
        // Row 7 is the song whose fetch fails. The toast is reset before the second case, so the
        // wait there needs a new toast.
        menu(list, 7, 2);
        waitForToast("无法下载");
        assertFalse(music("周杰伦 - 微光08.mp3").exists());
        ShadowToast.reset();
        // With the server down, even row 0 fails, and no file is left behind.
        withServerDown(() -> {
            menu(list, 0, 2);
            waitForToast("无法下载");
        });
        assertFalse(music("周杰伦 - 晴天01.mp3").exists());
    }

    @Test
    public void ringtoneWithTheGrantFetchesTheSongAndSetsIt() throws Exception {
        ListView list = todaysPicks();
        menu(list, 1, 1);
        waitForToast("设置铃声成功");
        // The ringtone is saved in the sound folder under a prefix and the title, with no
        // extension. It is then set as the default ringtone.
        assertTrue(new File(FileUtils.getSoundDir(), "华语音乐铃声_夜曲02").exists());
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(app(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void ringtoneWithoutTheGrantAsksForTheSettingsScreen() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        // Marks write-settings access as refused for this app, which sends the ringtone action to
        // the grant screen.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), AppOpsManager.MODE_ERRORED);
        ListView list = todaysPicks();
        menu(list, 1, 1);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        // The grant screen is asked for this package, and nothing is written to the sound folder.
        assertEquals("package:" + app().getPackageName(), asked.getDataString());
        assertEquals(0, new File(FileUtils.getSoundDir()).list().length);
    }
}
