/*
 * Drives the app's online lists from the launcher on the stub server, one test per screen. Each
 * test reveals a fragment by name, waits for its first page, then pulls up or down and checks
 * which titles are added and where they land. Row taps are followed into the screen they start,
 * and that screen's first rows are checked. todaysPicks and grid hold the shared setup: a revealed
 * fragment whose list already has rows.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.activity.NewSongsActivity;
import com.velvalix.musicPlayer.pro.activity.WebActivity;
import com.velvalix.musicPlayer.pro.adapter.base.BaseRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shared.AppCase;

/**
 * The online lists, each run from its screen as the launcher shows it, on the stub server.
 */
public class BrowseTest extends AppCase {

    /**
     * Reveals the fragment on the given activity and returns its list only once it holds rows, so
     * callers can read titles straight away.
     */
    private ListView todaysPicks(FragmentActivity activity) {
        Fragment today = reveal(activity, "TodayRecommendFragment");
        final ListView list = (ListView) today.getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        return list;
    }

    /**
     * Same wait as todaysPicks, for the RecyclerView that the new-albums, song-list and MV
     * fragments use.
     */
    private static RecyclerView grid(Fragment fragment) {
        final RecyclerView grid = (RecyclerView) fragment.getView().findViewById(R.id.recyclerview);
        waitFor(() -> titles(grid).size() > 0);
        return grid;
    }

    /**
     * Measures and lays out the grid in a very tall area so that every row gets a view holder.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the click
     * would then throw.
     */
    private static void tapRow(RecyclerView grid, int position) {
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 100000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void todaysPicksLoadMoreAppendsTheNextPage() throws Exception {
        final ListView list = todaysPicks(launch());
        // The first page holds 30 rows. Loading more adds 15 rows, making 45, and the new rows
        // start at index 30 with the 31st song.
        assertEquals(30, titles(list).size());
        assertEquals("晴天01", titles(list).get(0));
        scrollToEnd(list);
        waitFor(() -> titles(list).size() > 30);
        assertEquals(45, titles(list).size());
        assertEquals("晴天31", titles(list).get(30));
        assertEquals("心跳45", titles(list).get(44));
    }

    @Test
    public void anEmptyPageOrAServerErrorKeepsTheRowsAndEndsLoading() throws Exception {
        final ListView list = todaysPicks(launch());
        scrollToEnd(list);
        // Waits for the second page to finish, so the next scroll asks for a third page.
        waitFor(() -> titles(list).size() == 45 && !loading(list));
        scrollToEnd(list);
        // Loading must show right after the scroll. This proves a request went out, so the
        // unchanged count that follows comes from an empty page and not from a scroll that did
        // nothing.
        assertTrue(loading(list));
        waitFor(() -> !loading(list));
        assertEquals(45, titles(list).size());
        // With the server down, loading must still end, and the rows already shown must stay.
        withServerDown(() -> {
            scrollToEnd(list);
            waitFor(() -> !loading(list));
        });
        assertEquals(45, titles(list).size());
    }

    @Test
    public void newAlbumsPreviewLeadsToCategoryPagesAndAlbumSongs() throws Exception {
        FragmentActivity activity = launch();
        Fragment preview = reveal(activity, "SongNewFragment");
        RecyclerView grid = grid(preview);
        // The preview holds 20 albums. Pulling up does not fetch more; it sets a footer whose
        // click starts the new-albums screen.
        assertEquals(20, titles(grid).size());
        assertEquals("周杰伦 - 专辑01 晴天", titles(grid).get(0));
        // Scrolling on ends the preview with the footer that opens the new-albums screen.
        call(preview, "onPullUpToRefresh");
        TextView more = (TextView) ((BaseRecyclerAdapter) grid.getAdapter()).footerView.findViewById(R.id.no_more_data);
        assertEquals("获取更多最新专辑", more.getText().toString());
        more.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewSongsActivity.class.getName(), open.getComponent().getClassName());

        FragmentActivity newSongs = start(open);
        // The new-albums screen has five category tabs. The category fragment is looked up by name
        // in its fragment manager.
        assertEquals(5, ((TabLayout) newSongs.findViewById(R.id.tab)).getTabCount());
        Fragment category = find(newSongs.getSupportFragmentManager(), "SongNew2Fragment");
        final RecyclerView albums = grid(category);
        assertEquals(20, titles(albums).size());
        call(category, "onPullUpToRefresh");
        waitFor(() -> titles(albums).size() > 20);
        // The second page is appended after the first 20 albums, so it begins at index 20.
        assertEquals("陈奕迅 - 专辑21 远方", titles(albums).get(20));

        tapRow(albums, 0);
        open = shadowOf(newSongs).getNextStartedActivity();
        // Tapping the first album passes its id, 2001, to the detail screen, which lists that
        // album's five songs.
        assertEquals("2001", open.getStringExtra("albumId"));
        assertTrue(open.getComponent().getClassName().endsWith(".activity.MusicNewDetailActivity"));
        FragmentActivity detail = start(open);
        final ListView songs = (ListView) detail.findViewById(R.id.lv_music);
        waitFor(() -> titles(songs).size() > 0);
        assertEquals(java.util.Arrays.asList("晴天01", "长街11", "远方21", "晴天31", "长街41"), titles(songs));
    }

    @Test
    public void songListsPullDownPrependLoadMoreAppendsAndATapOpensTheSongs() throws Exception {
        FragmentActivity activity = launch();
        Fragment lists = reveal(activity, "SongListFragment");
        final RecyclerView grid = grid(lists);
        List<String> first = titles(grid);
        assertEquals(20, first.size());
        // getIndex is read from the adapter by reflection and taken here as the next page to
        // fetch, so minus one gives the page now shown. For example, page 0 means the first row is
        // songList(0).
        int page = (Integer) call(grid.getAdapter(), "getIndex") - 1;
        assertEquals(songList(page * 20), first.get(0));

        call(lists, "onPullDownToRefresh");
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) lists.getView().findViewById(R.id.swiperefresh);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // A toast that contains the update marker carries the number of new lists, so stripping
        // every non-digit leaves the count. Any other toast counts as zero lists added.
        int added = toast.contains("条更新") ? Integer.parseInt(toast.replaceAll("\\D", "")) : 0;
        assertEquals(20 + added, titles(grid).size());
        // The new lists are put in front, so the old first page sits unchanged at index added
        // onwards.
        assertEquals(first, titles(grid).subList(added, added + 20));

        call(lists, "onPullUpToRefresh");
        waitFor(() -> titles(grid).size() > 20 + added);
        assertEquals(40 + added, titles(grid).size());
        // Pulling up appends the next page after row 20 + added. Its first title is catalogue row
        // (page + 1) * 20.
        assertEquals(songList((page + 1) * 20), titles(grid).get(20 + added));

        tapRow(grid, added);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertTrue(open.getComponent().getClassName().endsWith(".activity.MusicListBySLActivity"));
        // The expression page * 20 % 30 is evaluated before the addition. For page 0 this gives
        // 3001; for page 1 it gives 3001 + 20, which is 3021.
        assertEquals(String.valueOf(3001 + page * 20 % 30), open.getStringExtra("listId"));
        FragmentActivity songs = start(open);
        final ListView rows = (ListView) songs.findViewById(R.id.lv_music);
        waitFor(() -> titles(rows).size() > 0);
        assertEquals(5, titles(rows).size());

        // The last list the pull-down brought marks where the earlier ones begin; a tap pulls again.
        RecyclerView.ViewHolder last = grid.getAdapter().onCreateViewHolder(grid, grid.getAdapter().getItemViewType(added - 1));
        // Binds that row into a fresh holder, because the row may not be laid out in the grid.
        grid.getAdapter().onBindViewHolder(last, added - 1);
        View prompt = last.itemView.findViewById(R.id.txt_refresh);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        // Clicking the prompt on the last pulled-down list starts the swipe refresh again.
        assertTrue(swipe.isRefreshing());
    }

    /**
     * The title of the song list at that row of the catalogue, as the grid shows it.
     */
    private static String songList(int row) {
        // Fifteen words, chosen with a step of two and wrapping at 15.
        String[] words = {"晴天", "夜曲", "青花", "星光", "海风", "远方", "春雨", "初雪", "微光", "故乡", "长街", "旧梦", "白昼", "黄昏", "心跳"};
        // The catalogue repeats every 30 lists. For example, row 20 gives i = 20, the number 21
        // and words[40 % 15], which is words[10], the title "歌单21 长街".
        int i = row % 30;
        return String.format("歌单%02d %s", i + 1, words[(i * 2) % 15]);
    }

    @Test
    public void mvsPageAndATapOpensTheMvPage() throws Exception {
        FragmentActivity activity = launch();
        Fragment mvs = reveal(activity, "YinYueMVFragment");
        final RecyclerView list = grid(mvs);
        assertEquals(20, titles(list).size());
        // MVs come newest first: the first page starts at MV21, and the second page starts at
        // MV11.
        assertEquals("MV21 远方", titles(list).get(0));
        call(mvs, "onPullUpToRefresh");
        waitFor(() -> titles(list).size() > 20);
        assertEquals("MV11 长街", titles(list).get(20));

        tapRow(list, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        // Tapping an MV starts WebActivity with the video page as the url extra. The web screen
        // then takes the MV title as its own title.
        assertEquals("http://m2.yinyuetai.com/video.html?id=4021", open.getStringExtra("url"));
        FragmentActivity web = start(open);
        assertEquals("MV21 远方", web.getTitle().toString());
    }
}
