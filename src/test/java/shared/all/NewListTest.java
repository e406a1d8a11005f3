/*
 * Opens the latest-uploads list, checks its first page and first titles, and taps the second row.
 * The play service then plays that song from its CDN path and shows a now-playing toast.
 */
package shared.all;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import shared.AppCase;

/**
 * The latest uploads: the Bmob songs of type 2; a tap plays one.
 */
public class NewListTest extends AppCase {

    @Test
    public void theNewSongsAreListedAndATapPlaysOne() throws Exception {
        Fragment list = reveal(launch(), "MusicNewListFragment");
        final RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.recyclerview);
        waitFor(() -> titles(rows).size() > 0);
        assertEquals(20, titles(rows).size());
        assertEquals(Arrays.asList("新歌01", "新歌02"), titles(rows).subList(0, 2));
        // Layout in a tall area makes the holder at position 1 exist. Without it,
        // findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 100000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        final PlayService service = AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals("新歌02", service.getPlayingMusic().getTitle());
        assertEquals("http://bmob-cdn.b0.upaiyun.com/music/new02.mp3", service.getPlayingMusic().getPath());
        assertEquals("正在播放《新歌02》", ShadowToast.getTextOfLatestToast());
    }
}
