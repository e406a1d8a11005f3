/*
 * Each test reaches the hot-list fragment through hotList(), which keeps the launched activity for
 * later intent checks, then waits in rows() until titles appear. Paging is driven by calling the
 * fragment's pull-up and pull-down handlers by name. The server's stored listen count is read
 * straight from the BmobMusic table address to prove a tap was counted. Row view holders exist
 * only after a manual measure and layout, so the tests do that before
 * findViewHolderForAdapterPosition.
 */
package shared.freepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.service.PlayService;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import shared.AppCase;

/**
 * The hot list (free, pro): the Bmob songs of type 1 by listen count, in pages of 20.
 */
public class HotListTest extends AppCase {
    /**
     * Set by hotList(). theRowMenuSharesAndDownloads reads the chooser from this activity, so
     * hotList() must have run first.
     */
    private FragmentActivity activity;

    private Fragment hotList() throws Exception {
        activity = launch();
        Fragment list = reveal(activity, "MusicHotListFragment");
        // Fails early if the fragment was not created with type 1 in its arguments.
        assertEquals(1, list.getArguments().getInt("type"));
        return list;
    }

    private static RecyclerView rows(Fragment list) {
        final RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        waitFor(() -> titles(rows).size() > 0);
        return rows;
    }

    /**
     * Queries the BmobMusic table over HTTP, outside the app, for the row with this objectId and
     * returns its listen_count. It throws when the reply's results array is empty, since get(0)
     * has no element.
     */
    private static int listenCount(String objectId) throws Exception {
        // The where filter is JSON, and its braces and quotes must be URL-encoded to go into the
        // query string.
        String where = URLEncoder.encode("{\"objectId\":\"" + objectId + "\"}", "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.bmob.cn/1/classes/BmobMusic?where=" + where).openConnection();
        JsonObject reply = new JsonParser().parse(new InputStreamReader(connection.getInputStream(), "UTF-8")).getAsJsonObject();
        return reply.getAsJsonArray("results").get(0).getAsJsonObject().get("listen_count").getAsInt();
    }

    @Test
    public void theHotListPagesByListenCountToItsEnd() throws Exception {
        Fragment list = hotList();
        final RecyclerView rows = rows(list);
        List<String> first = titles(rows);
        assertEquals(20, first.size());
        // Twenty rows make one full page, and the first three titles fix the order the server
        // returns.
        assertEquals(Arrays.asList("热歌20", "热歌09", "热歌17"), first.subList(0, 3));
        call(list, "onPullUpToRefresh");
        waitFor(() -> titles(rows).size() > 20);
        // The second page adds exactly 5 rows, 25 in all, and nothing is expected past it.
        assertEquals(Arrays.asList("热歌15", "热歌04", "热歌23", "热歌12", "热歌01"), titles(rows).subList(20, 25));
        // The page past the end adds nothing; neither does a pull-down while the server is down.
        call(list, "onPullUpToRefresh");
        idle();
        withServerDown(() -> {
            call(list, "onPullDownToRefresh");
            // The wait ends only when the refresh spinner stops, so a failed reload must still
            // clear the refreshing state.
            waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) list.getView().findViewById(R.id.swiperefresh)).isRefreshing());
        });
        // Neither the empty last page nor the failed pull-down may change the 25 rows already
        // shown.
        assertEquals(25, titles(rows).size());
    }

    @Test
    public void aTapPlaysTheSongAndCountsTheListen() throws Exception {
        final RecyclerView rows = rows(hotList());
        // The count is read before the tap, so the final check needs exactly one increment
        // whatever the stored count is.
        int before = listenCount("hot09");
        rows.measure(0, 0);
        // RecyclerView creates view holders only during layout. The 100000-pixel height is tall
        // enough for all 20 rows, so positions 0 and 1 both get a holder.
        rows.layout(0, 0, 1080, 100000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        final PlayService service = AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals("热歌09", service.getPlayingMusic().getTitle());
        // The tapped row is position 1, 热歌09, the second title of the first page, and the toast
        // wraps that title in 《》.
        assertEquals("正在播放《热歌09》", ShadowToast.getTextOfLatestToast());
        rows.measure(0, 0);
        // The rows are laid out again so their holders rebind and show the new playing marker.
        rows.layout(0, 0, 1080, 100000);
        // Only the playing row's marker is VISIBLE. The others are INVISIBLE rather than GONE,
        // which keeps the space they take.
        assertEquals(android.view.View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_playing).getVisibility());
        assertEquals(android.view.View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_playing).getVisibility());
        // The count reaches the server some time after playback starts, so it is awaited and not
        // asserted at once.
        waitFor(() -> listenCount("hot09") == before + 1);
    }

    @Test
    public void theRowMenuSharesAndDownloads() throws Exception {
        final RecyclerView rows = rows(hotList());
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        // Menu item 0 shares. The text is a fixed phrase with the title and the song's file URL,
        // not a store link as in the free share test.
        choose(dialog(), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我在华语音乐听《热歌20》：http://bmob-cdn.b0.upaiyun.com/music/hot20.mp3",
                share.getStringExtra(Intent.EXTRA_TEXT));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        // Item 2 downloads. The mp3 must exist as soon as the start toast shows, while the lrc
        // file is awaited separately.
        choose(dialog(), 2);
        // The file name joins the artist and the title with " - ".
        final File song = new File(FileUtils.getMusicDir(), "林俊杰 - 热歌20.mp3");
        waitFor(() -> "开始下载《热歌20》".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(song.exists());
        waitFor(() -> new File(FileUtils.getLrcDir(), "林俊杰 - 热歌20.lrc").exists());
    }
}
