/*
 * Keeps one MediaPlayer and its own copy of the queue, and tracks the playing song and its
 * position. play finds an address, start prepares the song asynchronously, onPrepared starts it
 * unless it is paused, and completion moves on to the next song. The listener hears about song
 * changes, progress, buffering, and pause or resume. The service registers itself in AppCache on
 * creation and clears it on destroy.
 */
package com.velvalix.musicPlayer.pro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.AppCache;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the queue with MediaPlayer. Online songs without an address get it from the music API
 * (catalogue songs) or from their songmid (QQ songs). Each edition's receivers send
 * "<package>.ACTION_MEDIA_PLAY_PAUSE", "_NEXT" and "_PREVIOUS" through startCommand. The lists
 * call setMusicList and play from background tasks; those calls are carried out on the main thread.
 */
public class PlayService extends Service implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    /**
     * This is a private copy whose contents setMusicList replaces, so later changes to the
     * caller's list do not reach the queue.
     */
    private final List<Music> mMusicList = new ArrayList<>();
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayerEventListener mListener;
    private Music mPlayingMusic;
    /**
     * Stays -1 until something plays; playPause then calls play(-1), which wraps round to the last
     * song.
     */
    private int mPlayingPosition = -1;
    /**
     * mPlaying and mPausing are never both true; when both are false, the player is stopped or
     * preparing.
     */
    private boolean mPlaying;
    private boolean mPausing;
    private BroadcastReceiver mNoisyReceiver;
    private ComponentName mMediaButtonReceiver;
    /**
     * Tells the listener where the song is, every 300 ms while it plays.
     */
    private final Runnable mPublish = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onPublish(mPlayer.getCurrentPosition());
            }
            // The runnable reposts itself, so the loop runs until setPlaying(false) removes it.
            mHandler.postDelayed(this, 300);
        }
    };

    public static void startCommand(Context context, String action) {
        Intent intent = new Intent(context, PlayService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        // Both receivers are named under the running package, so each edition must ship both
        // classes; a missing noisy receiver class stops creation with an IllegalStateException.
        mMediaButtonReceiver = new ComponentName(getPackageName(), getPackageName() + ".receiver.RemoteControlReceiver");
        try {
            mNoisyReceiver = (BroadcastReceiver) Class.forName(getPackageName() + ".receiver.NoisyAudioStreamReceiver").newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The service is registered last, so other code sees it only after its listeners and
        // receivers are set up.
        AppCache.setPlayService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ((getPackageName() + ".ACTION_MEDIA_PLAY_PAUSE").equals(action)) {
            playPause();
        } else if ((getPackageName() + ".ACTION_MEDIA_NEXT").equals(action)) {
            next();
        } else if ((getPackageName() + ".ACTION_MEDIA_PREVIOUS").equals(action)) {
            previous();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void setOnPlayEventListener(OnPlayerEventListener listener) {
        mListener = listener;
    }

    /**
     * Called off the main thread, this posts itself and returns at once, so the queue changes only
     * on the main thread, and only when the post runs.
     */
    public void setMusicList(final List<Music> musicList) {
        if (onMain(new Runnable() {
            @Override
            public void run() {
                setMusicList(musicList);
            }
        })) {
            return;
        }
        mMusicList.clear();
        mMusicList.addAll(musicList);
        if (mListener != null) {
            mListener.onMusicListUpdate();
        }
    }

    /**
     * Returns the live queue, not a copy; changes made through it bypass onMusicListUpdate.
     */
    public List<Music> getMusicList() {
        return mMusicList;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isPausing() {
        return mPausing;
    }

    /**
     * The length of the song playing, in milliseconds.
     */
    public int getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * Plays the song at position of the queue; past the end it goes round to the first song, before
     * the start to the last.
     */
    public void play(final int index) {
        if (onMain(new Runnable() {
            @Override
            public void run() {
                play(index);
            }
        })) {
            return;
        }
        int position = index;
        // An empty queue plays nothing and leaves the position unchanged.
        if (mMusicList.isEmpty()) {
            return;
        }
        // Wrap example with three songs: index 3 becomes 0 and index -1 becomes 2, so the queue
        // loops both ways.
        if (position < 0) {
            position = mMusicList.size() - 1;
        } else if (position >= mMusicList.size()) {
            position = 0;
        }
        // The position is stored before play(Music), so next and previous count from this song
        // even while its address is still being looked up.
        mPlayingPosition = position;
        play(mMusicList.get(position));
    }

    public void play(final Music music) {
        if (onMain(new Runnable() {
            @Override
            public void run() {
                play(music);
            }
        })) {
            return;
        }
        // The song is set before any lookup so that a late reply can tell whether the user has
        // moved on.
        mPlayingMusic = music;
        // Clearing mPausing lets onPrepared start the new song even when the previous one was
        // paused.
        mPausing = false;
        if (!TextUtils.isEmpty(music.getPath())) {
            start(music);
        } else if (music.getFrom() == Music.From.QQ && !TextUtils.isEmpty(music.getSongmid())) {
            // The address is built from songmid and the configured vkey and written back into the
            // song, so a replay goes straight to start.
            music.setPath("http://dl.stream.qqmusic.qq.com/M500" + music.getSongmid()
                    + ".mp3?vkey=" + AppConfig.V_KEY + "&guid=5150825366&fromtag=1");
            start(music);
        } else {
            // Any other song is treated as a catalogue song, and its address is fetched
            // asynchronously by song_id.
            HttpClient.getMusicDownloadInfo(String.valueOf(music.getSong_id()), new HttpCallback<DownloadInfo>() {
                @Override
                public void onSuccess(DownloadInfo info) {
                    if (info == null || info.getBitrate() == null || TextUtils.isEmpty(info.getBitrate().getFile_link())) {
                        onFail(null);
                        return;
                    }
                    // The reply is used only if this is still the current song; a reply for a
                    // skipped song is dropped and its address is not saved.
                    if (music == mPlayingMusic) {
                        music.setPath(info.getBitrate().getFile_link());
                        start(music);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    ToastUtils.show(R.string.unable_to_play);
                }
            });
        }
    }

    /**
     * Off the main thread, posts the call there and returns true.
     */
    private boolean onMain(Runnable call) {
        // On the main thread, the caller goes on and does the work itself. Elsewhere, the posted
        // call does the work and the caller must return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        mHandler.post(call);
        return true;
    }

    private void start(Music music) {
        try {
            // reset clears the previous song so that setDataSource can be called again;
            // prepareAsync returns at once, and onPrepared runs later.
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            mPlayer.prepareAsync();
            if (mListener != null) {
                mListener.onChange(music);
            }
        } catch (Exception e) {
            // A bad address stops playback rather than leaving the player half set up.
            stop();
            ToastUtils.show(R.string.unable_to_play);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!mPausing) {
            mp.start();
            setPlaying(true);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        ToastUtils.show(R.string.unable_to_play);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and skip to the next song.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // After the last song, next wraps round to the first, so the queue repeats.
        next();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(percent);
        }
    }

    public void playPause() {
        // A playing song pauses, a paused song resumes, and a stopped or never-started player
        // plays the current position again.
        if (mPlaying) {
            pause();
        } else if (mPausing) {
            resume();
        } else {
            play(mPlayingPosition);
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mPlayer.pause();
        mPausing = true;
        setPlaying(false);
        if (mListener != null) {
            mListener.onPlayerPause();
        }
    }

    public void resume() {
        if (!mPausing) {
            return;
        }
        mPlayer.start();
        mPausing = false;
        setPlaying(true);
        if (mListener != null) {
            mListener.onPlayerResume();
        }
    }

    public void next() {
        play(mPlayingPosition + 1);
    }

    public void previous() {
        play(mPlayingPosition - 1);
    }

    private void stop() {
        // reset leaves the player idle and ready for a new source; the song and position are kept,
        // so playPause can restart the same song.
        mPlayer.reset();
        mPausing = false;
        setPlaying(false);
    }

    /**
     * While a song plays, unplugging the headphones and the media buttons reach this service, and
     * the listener hears its progress.
     */
    @SuppressWarnings("deprecation")
    private void setPlaying(boolean playing) {
        // Returning when the state is unchanged keeps register and unregister paired;
        // unregistering a receiver that is not registered throws.
        if (playing == mPlaying) {
            return;
        }
        mPlaying = playing;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (playing) {
            registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            audioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
            mHandler.post(mPublish);
        } else {
            unregisterReceiver(mNoisyReceiver);
            audioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
            mHandler.removeCallbacks(mPublish);
        }
    }

    @Override
    public void onDestroy() {
        // Stopping first unregisters the receivers and halts the progress ticks, before the player
        // is released and AppCache is cleared.
        stop();
        mPlayer.release();
        AppCache.setPlayService(null);
        super.onDestroy();
    }
}
