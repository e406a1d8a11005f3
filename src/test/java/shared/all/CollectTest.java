/*
 * Collects the first song of a song list through its row menu, then checks the outcome against the
 * running app's package. In the pro edition, the song is stored in the xUtils database with its
 * title and song id. In any other edition, a toast points to the store, nothing is stored, and a
 * market intent for the pro package is started.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;
import com.velvalix.musicPlayer.pro.model.Music;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.List;

import shared.AppCase;

/**
 * Collecting a song works in the pro app; the free and velvalix apps lead to the pro app instead.
 */
public class CollectTest extends AppCase {

    @Test
    public void collectIsProOnly() throws Exception {
        startPlayService();
        // Opens the song-list screen directly with list 3001. The play service is started first,
        // and this screen's rows are read once they arrive.
        final ListView list = (ListView) start(new Intent().setClassName(app(), songListScreen())
                .putExtra("listId", "3001").putExtra("title", "歌单01")).findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_more).performClick();
        // Menu item 0 is the collect action.
        choose(dialog(), 0);
        List<Music> stored = x.getDb(MusicApplication.daoConfig).selector(Music.class).findAll();
        // The expected outcome is chosen by whether the package name contains ".pro".
        if (app().getPackageName().contains(".pro")) {
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, stored.size());
            assertEquals("晴天01", stored.get(0).getTitle());
            assertEquals(1001, stored.get(0).getSong_id());
        } else {
            assertEquals("仅支持Pro版本，请先去Play商店安装", ShadowToast.getTextOfLatestToast());
            // Outside pro, the selector's findAll is expected to return null, because nothing was
            // written.
            assertNull(stored);
            Intent store = shadowOf(app()).getNextStartedActivity();
            assertEquals("market://details?id=com.velvalix.musicPlayer.pro", store.getDataString());
        }
    }
}
