/*
 * DeviceSongs is registered under MediaStore's authority and answers the local page's media query
 * with the rows the test adds. Each row's path points at an empty file made in the app's files
 * directory. After a tap starts playback, a third row is added and the service's list is set
 * again, which must make the page show it.
 */
package shared.freepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.Arrays;

import shared.AppCase;

/**
 * The local page (free, pro) lists the songs on the device; a tap plays them and the song playing
 * is marked.
 */
public class LocalMusicTest extends AppCase {

    /**
     * The device's media store, with the songs the test puts on it.
     */
    public static class DeviceSongs extends ContentProvider {
        /**
         * Shared by the test and query(). Rows added here after registration appear in every later
         * query.
         */
        final MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA});

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The URI, projection, selection, arguments and sort order are ignored. Every stored row
         * is returned in insertion order, always with these three columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A new cursor is built on each call, so the app can move or close it without
            // disturbing the stored rows.
            MatrixCursor copy = new MatrixCursor(songs.getColumnNames());
            for (songs.moveToFirst(); !songs.isAfterLast(); songs.moveToNext()) {
                copy.addRow(new Object[]{songs.getString(0), songs.getString(1), songs.getString(2)});
            }
            return copy;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates an empty file so the listed path exists. createNewFile returns false when the name
     * is already taken, which fails the test instead of reusing the file.
     */
    private static String song(String name) throws Exception {
        File file = new File(app().getFilesDir(), name);
        assertTrue(file.createNewFile());
        return file.getPath();
    }

    @Test
    public void deviceSongsAreListedAndATapPlaysAndMarksThem() throws Exception {
        DeviceSongs store = new DeviceSongs();
        store.songs.addRow(new Object[]{"海风05", "邓紫棋", song("a.mp3")});
        store.songs.addRow(new Object[]{"远方06", "五月天", song("b.mp3")});
        // registerProviderInternal installs this instance without a manifest entry, so queries
        // under MediaStore.AUTHORITY reach it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        Fragment myMusic = reveal(launch(), "MyMusicFragment");
        ListView list = (ListView) myMusic.getView().findViewById(R.id.lv_down);
        assertEquals(Arrays.asList("海风05", "远方06"), titles(list));

        // Position 1 picks the second song, 远方06, and the list must then report that row as its
        // checked item.
        list.performItemClick(list.getChildAt(0), 1, 1);
        final PlayService service = AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals("远方06", service.getPlayingMusic().getTitle());
        assertEquals(1, list.getCheckedItemPosition());

        store.songs.addRow(new Object[]{"春雨07", "陈奕迅", song("c.mp3")});
        // Setting the service's list to its own value is the trigger. The check below expects the
        // page to read the store again and show the third song.
        service.setMusicList(service.getMusicList());
        assertEquals(Arrays.asList("海风05", "远方06", "春雨07"), titles(list));
    }
}
