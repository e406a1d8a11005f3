/*
 * Runs the play service through its queue, its events and its inputs. A queue is built from songs
 * or from a list tap, then playback is driven by direct calls, media-button broadcasts and
 * noisy-audio broadcasts. A broadcast takes effect only after the main looper runs and the service
 * commands are delivered. The tests check the playing song, the pause state, the order of listener
 * events, the wrap-around at both ends of the queue, and the toasts for a missing network or a
 * song that cannot be fetched.
 */
package shared.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.service.OnPlayerEventListener;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shared.AppCase;

/**
 * The player service: the queue a list tap makes, the media buttons and the headphones as the
 * edition's receivers pass them on, and what the player reports.
 */
public class PlayerTest extends AppCase {

    /**
     * Builds an online song whose path is the given id under a fixed base URL, so the service can
     * play it without looking up an address.
     */
    private static Music song(String id, String title) {
        Music music = new Music();
        music.setType(Music.Type.ONLINE);
        music.setTitle(title);
        music.setPath("http://musicdata.baidu.com/data2/music/" + id + ".mp3");
        return music;
    }

    /**
     * Queues three songs and starts the one at the given position. The service is returned only
     * once it plays.
     */
    private PlayService playQueue(int position) {
        final PlayService service = startPlayService();
        List<Music> queue = new ArrayList<>();
        queue.add(song("1001", "晴天01"));
        queue.add(song("1002", "夜曲02"));
        queue.add(song("1003", "青花03"));
        service.setMusicList(queue);
        service.play(position);
        waitFor(service::isPlaying);
        return service;
    }

    private void mediaButton(int keyCode, int action) {
        // The key event is sent as an ACTION_MEDIA_BUTTON broadcast. Both steps below are needed:
        // idle runs the receiver, and deliverServiceCommands hands its command to the service.
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
        idle();
        deliverServiceCommands();
    }

    /**
     * A full press is a key-down followed by a key-up.
     */
    private void pressMediaButton(int keyCode) {
        mediaButton(keyCode, KeyEvent.ACTION_DOWN);
        mediaButton(keyCode, KeyEvent.ACTION_UP);
    }

    @Test
    public void aTapOnTodaysPicksQueuesTheListAndPlaysTheTappedSong() throws Exception {
        FragmentActivity activity = launch();
        Fragment today = reveal(activity, "TodayRecommendFragment");
        final ListView list = (ListView) today.getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        // Position 2 is the third row. The queue is the whole first page of 30, and the service
        // plays row 2.
        list.performItemClick(list.getChildAt(0), 2, 2);
        final PlayService service = com.velvalix.musicPlayer.pro.application.AppCache.getPlayService();
        waitFor(service::isPlaying);
        assertEquals(30, service.getMusicList().size());
        assertEquals("青花03", service.getPlayingMusic().getTitle());
        assertEquals("http://musicdata.baidu.com/data2/music/1003.mp3", service.getPlayingMusic().getPath());
    }

    @Test
    public void withoutANetworkATapPlaysOnlyWhenTheUserGoesOn() throws Exception {
        FragmentActivity activity = launch();
        final ListView list = (ListView) reveal(activity, "TodayRecommendFragment").getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tap asks before playing. The negative button leaves the
        // service stopped, and the positive button plays the tapped row.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final PlayService service = com.velvalix.musicPlayer.pro.application.AppCache.getPlayService();
        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(service.isPlaying());
        list.performItemClick(list.getChildAt(0), 0, 0);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(service::isPlaying);
        assertEquals("晴天01", service.getPlayingMusic().getTitle());
    }

    /**
     * Starts the service, opens the screen, and taps the row. It then checks that the service
     * queues every row of that screen and plays the tapped row.
     */
    private void tapAndPlay(Intent open, int position, String title, int queueSize) throws Exception {
        final PlayService service = startPlayService();
        FragmentActivity screen = start(open);
        final ListView list = (ListView) screen.findViewById(R.id.lv_music);
        waitFor(() -> titles(list).size() > 0);
        list.performItemClick(list.getChildAt(0), position, position);
        waitFor(service::isPlaying);
        assertEquals(queueSize, service.getMusicList().size());
        assertEquals(title, service.getPlayingMusic().getTitle());
    }

    @Test
    public void aTapInAnAlbumQueuesTheAlbum() throws Exception {
        // Album 2001 has five songs, and row 1 is the second of them.
        tapAndPlay(new Intent(app(), edition("activity.MusicNewDetailActivity"))
                .putExtra("albumId", "2001").putExtra("title", "专辑01 晴天"), 1, "长街11", 5);
    }

    @Test
    public void aTapInASongListQueuesTheList() throws Exception {
        // Song list 3001 has five songs, and row 4 is the last.
        tapAndPlay(new Intent().setClassName(app(), songListScreen())
                .putExtra("listId", "3001").putExtra("title", "歌单01 晴天"), 4, "海风05", 5);
    }



    @Test
    public void mediaButtonsToggleAndMoveOnKeyReleaseOnly() {
        PlayService service = playQueue(0);
        // A key-down on its own changes nothing, so playback goes on.
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.ACTION_DOWN);
        assertTrue(service.isPlaying());
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(service.isPausing());
        // The headset hook key toggles just as the play/pause key does, here from paused back to
        // playing.
        pressMediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(service.isPlaying());
        // Next and previous each take one full press and move one place in the queue.
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
        waitFor(service::isPlaying);
        assertEquals("夜曲02", service.getPlayingMusic().getTitle());
        pressMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        waitFor(service::isPlaying);
        assertEquals("晴天01", service.getPlayingMusic().getTitle());
    }

    @Test
    public void unpluggingTheHeadphonesPauses() {
        PlayService service = playQueue(0);
        // A noisy-audio broadcast pauses playback.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        deliverServiceCommands();
        assertTrue(service.isPausing());
        // Paused, the player no longer listens: unplugging again does not start it.
        app().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        deliverServiceCommands();
        assertTrue(service.isPausing());
    }

    @Test
    public void theListenerHearsSongChangesPausesAndResumes() {
        final List<String> heard = new ArrayList<>();
        PlayService service = startPlayService();
        // Records only song changes, pauses, resumes and list updates. Progress, buffering and
        // timer events are ignored.
        service.setOnPlayEventListener(new OnPlayerEventListener() {
            public void onChange(Music music) {
                heard.add("change " + music.getTitle());
            }

            public void onPlayerResume() {
                heard.add("resume");
            }

            public void onPlayerPause() {
                heard.add("pause");
            }

            public void onPublish(int progress) {
            }

            public void onBufferingUpdate(int percent) {
            }

            public void onTimer(long remain) {
            }

            public void onMusicListUpdate() {
                heard.add("list");
            }
        });
        List<Music> queue = new ArrayList<>();
        queue.add(song("1001", "晴天01"));
        queue.add(song("1002", "夜曲02"));
        service.setMusicList(queue);
        service.play(0);
        waitFor(service::isPlaying);
        service.playPause();
        service.playPause();
        service.next();
        waitFor(service::isPlaying);
        // Setting the list reports the update before the first song change. The two playPause
        // calls give a pause and then a resume, and next gives one more change.
        assertEquals(java.util.Arrays.asList("list", "change 晴天01", "pause", "resume", "change 夜曲02"), heard);
    }

    @Test
    public void theQueueGoesRoundAtBothEnds() {
        PlayService service = playQueue(2);
        // From the last of three songs, next wraps to the first, and previous wraps back to the
        // last.
        service.next();
        waitFor(service::isPlaying);
        assertEquals("晴天01", service.getPlayingMusic().getTitle());
        service.previous();
        waitFor(service::isPlaying);
        assertEquals("青花03", service.getPlayingMusic().getTitle());
    }

    @Test
    public void aPauseGivenWhileTheNextSongLoadsHoldsOnceItHasLoaded() {
        final PlayService service = startPlayService();
        List<Music> queue = new ArrayList<>();
        for (int id = 1001; id <= 1002; id++) {
            Music listed = new Music();
            listed.setType(Music.Type.ONLINE);
            // Only ids are set, with no path, so the service must fetch each address before it can
            // play.
            listed.setSong_id(id);
            queue.add(listed);
        }
        service.setMusicList(queue);
        service.play(0);
        waitFor(service::isPlaying);
        service.next();
        // The pause is given right after next, while the second address is still being fetched.
        service.playPause();
        // The path being set shows the fetch has finished. The pause must still hold after it.
        waitFor(() -> service.getPlayingMusic().getPath() != null);
        idle();
        assertTrue(service.isPausing());
        assertFalse(service.isPlaying());
        // One more playPause resumes playback, and the song playing is 1002.
        service.playPause();
        assertTrue(service.isPlaying());
        assertEquals(1002, service.getPlayingMusic().getSong_id());
    }

    @Test
    public void aSongWhoseAddressFailsStopsWithANotice() {
        final PlayService service = startPlayService();
        Music broken = new Music();
        broken.setType(Music.Type.ONLINE);
        broken.setTitle("微光08");
        // Only an id is set, so the service must fetch the address. For this id the test expects
        // the toast and no playback.
        broken.setSong_id(1008);
        List<Music> queue = new ArrayList<>();
        queue.add(broken);
        service.setMusicList(queue);
        service.play(0);
        waitFor(() -> "无法播放".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(service.isPlaying());
    }
}
