/*
 * search() runs one SearchLrc whose callbacks only record which end was reached, and returns once
 * one has been recorded. The test sends three server cases through it and finally checks that no
 * lyric file was written.
 */
package shared.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.velvalix.musicPlayer.pro.executor.SearchLrc;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import shared.AppCase;

/**
 * The lyric search ends in onExecuteFail when the server has no lyric, finds no song, or is down.
 */
public class LyricsTest extends AppCase {

    private static List<String> search(String artist, String title) {
        final List<String> ends = new ArrayList<>();
        // onPrepare is left empty because only the final callback is checked.
        new SearchLrc(artist, title) {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onExecuteSuccess(String path) {
                ends.add("success");
            }

            @Override
            public void onExecuteFail(Exception e) {
                ends.add("fail");
            }
        }.execute();
        // The list is returned as soon as it holds one entry, so a callback arriving later would
        // not show in the result.
        waitFor(() -> !ends.isEmpty());
        return ends;
    }

    @Test
    public void aMissingLyricAnUnknownSongOrAServerErrorFail() {
        // Even a song the server knows fails when no lyric is stored for it.
        assertEquals("[fail]", search("林俊杰", "夜曲02").toString());
        assertEquals("[fail]", search("无名", "不存在的歌").toString());
        withServerDown(() -> assertEquals("[fail]", search("周杰伦", "晴天01").toString()));
        // The lookup uses the name FileUtils derives from that artist and title, so a stray file
        // under that exact name would fail the test.
        assertFalse(new File(FileUtils.getLrcDir(), FileUtils.getLrcFileName("周杰伦", "晴天01")).exists());
    }
}
