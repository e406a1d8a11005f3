/*
 * Three launcher checks run against whichever build the tests are compiled into, and they branch
 * on the package name where builds differ. The first reads tab titles from two TabLayouts and
 * waits for the first online list to fill. The second plays a row and follows the play bar through
 * pause, resume and next, reading state from the PlayService held in AppCache. The third feeds
 * every options-menu entry to the activity and records the class of the screen each one opens.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shared.AppCase;

/**
 * The edition starts from its launcher: its pages, the play bar and the menu entries.
 */
public class StartTest extends AppCase {

    @Test
    public void theLauncherShowsItsTabsAndLoadsTheFirstOnlinePage() throws Exception {
        FragmentActivity activity = launch();
        assertEquals(Arrays.asList("在线音乐", "本地音乐"), tabs((TabLayout) activity.findViewById(R.id.tab)));
        // The online page's tabs sit in a second TabLayout inside the fragment's own view. It
        // shares the id R.id.tab with the launcher's, so it must be looked up from the fragment
        // and not from the activity.
        Fragment online = find(activity.getSupportFragmentManager(), "OnlineMusicFragment");
        List<String> onlineTabs = tabs((TabLayout) online.getView().findViewById(R.id.tab));
        // Only the free package uses different titles for its second and fifth online tabs; every
        // other package expects the second list, and both lists have five entries.
        assertEquals(activity.getPackageName().equals("com.free.musicPlayer")
                ? Arrays.asList("今日推荐", "新歌速递", "榜单", "歌单", "音悦MV")
                : Arrays.asList("今日推荐", "最近搜索", "榜单", "歌单", "MV"), onlineTabs);
        final ListView today = (ListView) find(activity.getSupportFragmentManager(), "TodayRecommendFragment")
                .getView().findViewById(R.id.lv_music);
        // Only the row count is checked: the condition holds once the list shows exactly 30
        // titles, so a page of any other size never satisfies it.
        waitFor(() -> titles(today).size() == 30);
    }

    @Test
    public void thePlayBarFollowsThePlayerAndDrivesIt() throws Exception {
        FragmentActivity activity = launch();
        final ListView today = (ListView) reveal(activity, "TodayRecommendFragment").getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(today).size() > 0);
        // The position argument, 1, picks the song: the title awaited below is the adapter's item
        // 1, which ShareTest also reads as 夜曲02.
        today.performItemClick(today.getChildAt(0), 1, 1);
        final TextView title = (TextView) activity.findViewById(R.id.tv_play_bar_title);
        waitFor(() -> "夜曲02".equals(title.getText().toString()));
        // The service comes from the app's static cache, so these assertions see the same player
        // that the play bar drives.
        final PlayService service = com.velvalix.musicPlayer.pro.application.AppCache.getPlayService();
        waitFor(service::isPlaying);
        Button play = (Button) activity.findViewById(R.id.btn_play_bar_play);
        assertEquals("暂停", play.getText().toString());
        final ProgressBar progress = (ProgressBar) activity.findViewById(R.id.pb_play_bar);
        waitFor(() -> progress.getProgress() > 0);
        // Progress only has to move past 0, but the maximum must be exactly 180000, three minutes
        // counted in milliseconds.
        assertEquals(180000, progress.getMax());
        play.performClick();
        // No wait is used after the click, so the pause state and the label change to 播放 are
        // expected synchronously; starting playback above needed a wait.
        assertTrue(service.isPausing());
        assertEquals("播放", play.getText().toString());
        play.performClick();
        assertTrue(service.isPlaying());
        // Next moves to the following song, 青花03, and the wait lasts until the bar shows it.
        activity.findViewById(R.id.btn_play_bar_next).performClick();
        waitFor(() -> "青花03".equals(title.getText().toString()));
    }

    @Test
    public void theMenuOpensTheScreensNothingElseStarts() throws Exception {
        FragmentActivity activity = launch();
        // RoboMenu is Robolectric's in-memory Menu, so onCreateOptionsMenu can be called directly
        // and its items read back by index.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        List<String> entries = new ArrayList<>();
        List<String> screens = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            entries.add(menu.getItem(i).getTitle().toString());
            activity.onOptionsItemSelected(menu.getItem(i));
            // The intent is taken from the shadow right after each selection. An entry that starts
            // nothing gives a null intent here, so every entry must open a screen for the loop to
            // finish.
            screens.add(start(shadowOf(activity).getNextStartedActivity()).getClass().getSimpleName());
        }
        // The free package lists only the pay entry. The package in the second case adds a
        // rewarded-video screen after favourites and pay, and any other package shows favourites
        // then pay.
        switch (activity.getPackageName()) {
            case "com.free.musicPlayer":
                assertEquals(Arrays.asList("打赏"), entries);
                assertEquals(Arrays.asList("PayActivity"), screens);
                break;
            case "com.velvalix.musicPlayer":
                assertEquals(Arrays.asList("我的收藏", "打赏", "看视频免广告"), entries);
                assertEquals(Arrays.asList("CollectSongsActivity", "PayActivity", "RewardVideoActivity"), screens);
                break;
            default:
                assertEquals(Arrays.asList("我的收藏", "打赏"), entries);
                assertEquals(Arrays.asList("CollectSongsActivity", "PayActivity"), screens);
        }
    }
}
