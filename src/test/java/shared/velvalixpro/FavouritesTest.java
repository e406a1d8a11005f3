/*
 * Two favourites are saved straight into the app's xUtils database before the screen opens, so the
 * list reads them from storage. The play service is started first and serves the playing checks.
 * The row's more button toggles the favourite, and the test counts the effect in the same
 * database.
 */
package shared.velvalixpro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.Arrays;

import shared.AppCase;

/**
 * The favourites screen (velvalix, pro) lists the stored songs; a tap plays them and the row's
 * toggle removes a favourite, then adds it back (in the pro app; the velvalix app leads to it).
 */
public class FavouritesTest extends AppCase {

    /**
     * Builds a Music row with only an id, title, artist and source type. Every favourite made here
     * gets the same songmid.
     */
    private static Music favourite(long id, String title, String artist, String type) {
        Music music = new Music();
        music.setSong_id(id);
        music.setTitle(title);
        music.setArtist(artist);
        music.setSong_type(type);
        music.setSongmid("mid0001");
        return music;
    }

    @Test
    public void storedSongsAreListedPlayedAndToggled() throws Exception {
        DbManager db = x.getDb(MusicApplication.daoConfig);
        db.save(favourite(1001, "晴天01", "周杰伦", "baidu"));
        Thread.sleep(5);
        db.save(favourite(5001, "晴天01", "林俊杰", "qq"));
        PlayService service = startPlayService();
        final ListView list = (ListView) start(new Intent(app(), edition("activity.CollectSongsActivity")))
                .findViewById(R.id.list);
        // Both rows share the title, so the later steps tell them apart by path and artist.
        // Position 0 turns out to be the second save and position 1 the first.
        assertEquals(Arrays.asList("晴天01", "晴天01"), titles(list));

        list.performItemClick(list.getChildAt(0), 1, 1);
        waitFor(service::isPlaying);
        // The favourite of type baidu plays from a URL that carries its song id, 1001.
        assertEquals("http://musicdata.baidu.com/data2/music/1001.mp3", service.getPlayingMusic().getPath());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The service is already playing from the previous tap, so the wait also requires position
        // 0 before the artist is read.
        waitFor(() -> service.isPlaying() && service.getPlayingPosition() == 0);
        assertEquals("林俊杰", service.getPlayingMusic().getArtist());

        // The toggle on row 0 removes that favourite from the database, leaving one of the two
        // rows.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_more).performClick();
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.selector(Music.class).count());
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_more).performClick();
        // Adding it back works only in a package whose name contains .pro. Elsewhere a toast
        // points to the Pro version and the count stays at 1.
        if (app().getPackageName().contains(".pro")) {
            assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
            assertEquals(2, db.selector(Music.class).count());
        } else {
            assertEquals("仅支持Pro版本，请先去Play商店安装", ShadowToast.getTextOfLatestToast());
            assertEquals(1, db.selector(Music.class).count());
        }
    }
}
