/*
 * Builds files in the music folder, opens the downloads page, and checks the rows the page builds
 * from them. The title and artist come from the "artist - title.mp3" file name. A tap plays a file
 * and queues every file listed. Deleting a file also removes the cover of the same name in the
 * album folder. Rows missing from the page appear after an "intent.refresh" broadcast.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.service.PlayService;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import shared.AppCase;

/**
 * The downloads page lists the files of the music folder.
 */
public class DownloadsTest extends AppCase {

    private static File save(String dir, String name) throws IOException {
        File file = new File(dir, name);
        // createNewFile returns false if the file already exists, so a file left behind by an
        // earlier run fails the test here.
        assertTrue(file.createNewFile());
        return file;
    }

    private ListView downloads() throws Exception {
        Fragment page = reveal(launch(), "MyDownloadFragment");
        // The list is read right after reveal, with no wait for rows.
        return (ListView) page.getView().findViewById(R.id.lv_down);
    }

    private static String artist(ListView list, int row) {
        // Builds a fresh row view from the adapter, so the artist can be read for any row, whether
        // or not it is laid out.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.tv_artist)).getText().toString();
    }

    @Test
    public void savedSongsAreListedAndATapPlaysThem() throws Exception {
        save(FileUtils.getMusicDir(), "周杰伦 - 晴天01.mp3");
        save(FileUtils.getMusicDir(), "林俊杰 - 夜曲02.mp3");
        ListView list = downloads();
        assertEquals(Arrays.asList("晴天01", "夜曲02"), titles(list));
        assertEquals("林俊杰", artist(list, 1));
        // Item position 1 is the second file. The service then plays that file, with both files as
        // its queue.
        list.performItemClick(list.getChildAt(0), 1, 1);
        final PlayService service = com.velvalix.musicPlayer.pro.application.AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals("夜曲02", service.getPlayingMusic().getTitle());
        assertEquals(2, service.getMusicList().size());
    }

    @Test
    public void aFileNamedWithoutAnArtistIsListedUnderItsName() throws Exception {
        save(FileUtils.getMusicDir(), "晴天.mp3");
        ListView list = downloads();
        assertEquals(Arrays.asList("晴天"), titles(list));
        // A name with no artist part becomes the whole title, and the artist stays empty.
        assertEquals("", artist(list, 0));
    }

    @Test
    public void aSongWhoseFileIsGoneSaysSo() throws Exception {
        File song = save(FileUtils.getMusicDir(), "周杰伦 - 晴天01.mp3");
        ListView list = downloads();
        // The file is removed after the page has listed it, so the row is still there but its file
        // is gone.
        assertTrue(song.delete());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("mp3文件不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenRemovesTheFileItsRowAndItsCover() throws Exception {
        File first = save(FileUtils.getMusicDir(), "周杰伦 - 晴天01.mp3");
        File second = save(FileUtils.getMusicDir(), "林俊杰 - 夜曲02.mp3");
        File cover = save(FileUtils.getAlbumDir(), "林俊杰 - 夜曲02.png");
        ListView list = downloads();
        // The row is found by its title, so the test does not rest on a fixed index.
        int row = titles(list).indexOf("夜曲02");
        list.getAdapter().getView(row, null, list).findViewById(R.id.iv_more).performClick();
        choose(dialog(), 0);
        AlertDialog confirm = dialog();
        // Menu item 0 opens a confirm dialog. Nothing is removed until its positive button is
        // pressed.
        assertTrue(second.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(second.exists());
        // The cover shares the song's base name and has a .png ending. The other song and its row
        // stay.
        assertFalse(cover.exists());
        assertTrue(first.exists());
        assertEquals(Arrays.asList("晴天01"), titles(list));
    }

    @Test
    public void aSavedDownloadShowsAfterTheRefreshBroadcast() throws Exception {
        ListView list = downloads();
        assertEquals(0, titles(list).size());
        save(FileUtils.getMusicDir(), "王菲 - 星光04.mp3");
        // A file saved after the page opened shows only once this broadcast is handled on the main
        // looper.
        app().sendBroadcast(new Intent("intent.refresh"));
        idle();
        assertEquals(Arrays.asList("星光04"), titles(list));
    }
}
