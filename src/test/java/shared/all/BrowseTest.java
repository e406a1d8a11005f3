package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;

import org.junit.Test;

import shared.AppCase;

/**
 * The online lists, each run from its screen as the launcher shows it, on the stub server.
 */
public class BrowseTest extends AppCase {

    private ListView todaysPicks(FragmentActivity activity) {
        Fragment today = reveal(activity, "TodayRecommendFragment");
        final ListView list = (ListView) today.getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        return list;
    }

    /**
     * Scrolls the list to its end and lets the scroll stop, which asks for the next page.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void todaysPicksLoadMoreAppendsTheNextPage() throws Exception {
        final ListView list = todaysPicks(launch());
        assertEquals(30, titles(list).size());
        assertEquals("晴天01", titles(list).get(0));
        scrollToEnd(list);
        waitFor(() -> titles(list).size() > 30);
        assertEquals(45, titles(list).size());
        assertEquals("晴天31", titles(list).get(30));
        assertEquals("心跳45", titles(list).get(44));
    }
}
