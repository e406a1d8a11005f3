/*
 * Each test opens the search screen as a user would, from the launcher's recent-search tab, and
 * submits keywords through the SearchView found by walking the view tree. Results are checked by
 * row count as pages arrive. The first test also returns to the launcher, kept in a field, because
 * the submitted keyword is saved and the tab loads the same results from it. Downloads pass
 * through two dialogs: the row menu, then a quality choice.
 */
package shared.velvalixpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvalix.musicPlayer.activity.SearchMusicActivity;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.service.PlayService;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.Preferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import shared.AppCase;

/**
 * The search screen and the recent-search tab (velvalix, pro), on the stub server's QQ search.
 */
public class SearchTest extends AppCase {
    /**
     * Set by searchScreen(). The first test goes back to this launcher to check its recent-search
     * tab.
     */
    private FragmentActivity launcher;

    /**
     * The tab must start with its placeholder visible. Tapping the placeholder must start
     * SearchMusicActivity, whose intent is then run by start().
     */
    private FragmentActivity searchScreen() throws Exception {
        launcher = launch();
        Fragment tab = reveal(launcher, "SearchMusicFragment");
        View unSearched = tab.getView().findViewById(R.id.tv_un_search);
        assertEquals(View.VISIBLE, unSearched.getVisibility());
        unSearched.performClick();
        Intent open = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SearchMusicActivity.class.getName(), open.getComponent().getClassName());
        return start(open);
    }

    /**
     * Depth-first search that returns the first SearchView under the given view, or null when the
     * tree holds none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView submit(FragmentActivity search, String keyword) {
        // Toasts are cleared so that later checks cannot see a toast from an earlier step.
        ShadowToast.reset();
        // Passing true submits the query, as pressing search on the keyboard does.
        searchView(search.getWindow().getDecorView()).setQuery(keyword, true);
        return (ListView) search.findViewById(R.id.lv_search_music_list);
    }

    /**
     * The load-failed view is the empty state shown both for no match and for a server error.
     */
    private static boolean failed(FragmentActivity screen) {
        return screen.findViewById(R.id.ll_load_fail).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSearchPagesItsMatchesAndTheTabRemembersIt() throws Exception {
        FragmentActivity search = searchScreen();
        final ListView results = submit(search, "QQ专辑");
        // The first page holds 30 rows. Scrolling to the end loads a second page of 10, making 40.
        waitFor(() -> titles(results).size() == 30);
        assertEquals("晴天01", titles(results).get(0));
        scrollToEnd(results);
        waitFor(() -> titles(results).size() == 40);
        // Row 30, the first of the second page, is 晴天31, so the second page continues where the
        // first ended.
        assertEquals("晴天31", titles(results).get(30));
        // A next page that comes back empty keeps the results and ends the loading.
        scrollToEnd(results);
        waitFor(() -> !loading(results));
        assertEquals(40, titles(results).size());
        assertEquals(View.VISIBLE, results.getVisibility());

        // The keyword is saved in preferences. The launcher's tab then shows the same 30 rows,
        // then 40, and finally ends its loading with the list still visible.
        assertEquals("QQ专辑", Preferences.getSearchKeyword());
        Fragment tab = find(launcher.getSupportFragmentManager(), "SearchMusicFragment");
        final ListView recent = (ListView) tab.getView().findViewById(R.id.lv_search_music_list);
        waitFor(() -> titles(recent).size() == 30);
        // Once the tab has results, its placeholder is GONE rather than hidden.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.tv_un_search).getVisibility());
        scrollToEnd(recent);
        waitFor(() -> titles(recent).size() == 40);
        scrollToEnd(recent);
        waitFor(() -> !loading(recent));
        assertEquals(View.VISIBLE, recent.getVisibility());
    }

    @Test
    public void noMatchOrAServerErrorShowsTheEmptyState() throws Exception {
        final FragmentActivity search = searchScreen();
        submit(search, "没有这首歌");
        waitFor(() -> failed(search));
        final ListView results = submit(search, "晴天");
        // A later search that finds songs must hide the failed view again. 晴天 matches exactly 3
        // songs.
        waitFor(() -> !failed(search) && titles(results).size() == 3);
        withServerDown(() -> {
            // The same query that just worked now fails, so the failed view here comes from the
            // server error and not from the keyword.
            submit(search, "晴天");
            waitFor(() -> failed(search));
        });
    }

    @Test
    public void aTappedResultPlaysTheResults() throws Exception {
        final ListView results = submit(searchScreen(), "晴天");
        waitFor(() -> titles(results).size() == 3);
        // Position 1 plays the second result, 晴天16, and all 3 results become the service's list.
        results.performItemClick(results.getChildAt(0), 1, 1);
        final PlayService service = AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals("晴天16", service.getPlayingMusic().getTitle());
        assertEquals(3, service.getMusicList().size());
        // The play path is a QQ stream address that contains the song's mid, and only its start is
        // compared.
        assertTrue(service.getPlayingMusic().getPath().startsWith("http://dl.stream.qqmusic.qq.com/M500mid0016.mp3"));
    }

    @Test
    public void downloadInNormalQualityForAllAndHighQualityInThePro() throws Exception {
        final ListView results = submit(searchScreen(), "晴天");
        waitFor(() -> titles(results).size() == 3);
        results.getAdapter().getView(0, null, results).findViewById(R.id.iv_more).performClick();
        // Menu item 2 opens the quality dialog. There, 0 gives the normal download and 1 the
        // high-quality one.
        choose(dialog(), 2);
        choose(dialog(), 0);
        waitFor(() -> "开始下载《晴天01》".equals(ShadowToast.getTextOfLatestToast()));
        // Both artists are joined by a comma before the " - " separator.
        final File song = new File(FileUtils.getMusicDir(), "周杰伦,林俊杰 - 晴天01.mp3");
        assertTrue(song.exists());
        // The file is deleted so that the high-quality attempt below is judged only by whether it
        // appears again.
        assertTrue(song.delete());

        ShadowToast.reset();
        results.getAdapter().getView(0, null, results).findViewById(R.id.iv_more).performClick();
        choose(dialog(), 2);
        choose(dialog(), 1);
        // Only a package name containing .pro downloads in high quality. Other builds show the Pro
        // toast and write no file.
        if (app().getPackageName().contains(".pro")) {
            waitFor(song::exists);
        } else {
            assertEquals("仅支持Pro版本，请先去Play商店安装", ShadowToast.getTextOfLatestToast());
            assertFalse(song.exists());
        }
    }
}
