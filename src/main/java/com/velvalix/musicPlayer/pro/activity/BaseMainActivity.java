/*
 * onCreate builds the pager from the subclass's pages, wires the play and next buttons, asks for
 * storage access, then starts listenToPlayer. listenToPlayer polls until the player service
 * exists, then registers this activity as its event listener. After that, service events drive the
 * bar: onChange refreshes the song details, pause and resume swap the button text, and onPublish
 * and onBufferingUpdate move the progress bar. Queue and song changes also reach the subclass
 * hooks. onDestroy clears the listener.
 */
package com.velvalix.musicPlayer.pro.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.FragmentPagerAdapter;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.service.OnPlayerEventListener;
import com.velvalix.musicPlayer.pro.utils.BitmapUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher of each edition: the online and local pages, a play bar that follows the player
 * service, and a menu that opens the screens nothing else starts. Each edition's subclass names
 * its pages and its menu entries.
 */
public abstract class BaseMainActivity extends BaseActivity implements OnPlayerEventListener, View.OnClickListener {
    /**
     * ViewBinder fills these fields during setContentView in onCreate, so they are null before
     * that call.
     */
    @Bind(R.id.tab)
    private TabLayout tab;
    @Bind(R.id.vp)
    private ViewPager vp;
    @Bind(R.id.iv_play_bar_cover)
    private ImageView ivPlayBarCover;
    @Bind(R.id.tv_play_bar_title)
    private TextView tvPlayBarTitle;
    @Bind(R.id.tv_play_bar_artist)
    private TextView tvPlayBarArtist;
    @Bind(R.id.btn_play_bar_play)
    private Button btnPlayBarPlay;
    @Bind(R.id.btn_play_bar_next)
    private Button btnPlayBarNext;
    @Bind(R.id.pb_play_bar)
    private ProgressBar pbPlayBar;

    /**
     * The online page first, then the local one.
     */
    protected abstract Fragment[] createPages();

    /**
     * The screens the menu opens, in menu order; each is titled with its manifest label.
     */
    protected abstract List<Class<?>> getEntries();

    /**
     * Called when the player's queue changes.
     */
    protected void onQueueChanged() {
    }

    /**
     * Called when the player starts another song.
     */
    protected void onSongChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager());
        // Pages and titles are paired by position: the first page is online music and the second
        // is local music.
        adapter.addAll(Arrays.asList(createPages()));
        adapter.addTitles(Arrays.asList(getString(R.string.online_music), getString(R.string.local_music)));
        vp.setAdapter(adapter);
        tab.setupWithViewPager(vp);
        btnPlayBarPlay.setOnClickListener(this);
        btnPlayBarNext.setOnClickListener(this);
        // Only the write permission is checked, but read and write are requested together, with
        // request code 0.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        // Runs last, so the views and button listeners are ready before the first player event can
        // arrive.
        listenToPlayer();
    }

    /**
     * The service is started with the application; until it runs, tries again shortly.
     */
    private void listenToPlayer() {
        // Ends the retry chain once the activity is finishing. Otherwise postDelayed would keep
        // rescheduling it.
        if (isFinishing()) {
            return;
        }
        if (!checkServiceAlive()) {
            // Retries every 100 ms. If the service appears after 350 ms, the checks at 0, 100, 200
            // and 300 ms fail and the one at 400 ms registers.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listenToPlayer();
                }
            }, 100);
            return;
        }
        // The listener is registered before the current song is read, so a change that happens
        // right after is still reported through onChange.
        getPlayService().setOnPlayEventListener(this);
        // Fills the bar straight away from the service's current song, without waiting for an
        // event.
        showPlaying(getPlayService().getPlayingMusic());
    }

    private void showPlaying(Music music) {
        // With nothing playing, the bar keeps whatever the layout shows.
        if (music == null) {
            return;
        }
        tvPlayBarTitle.setText(music.getTitle());
        tvPlayBarArtist.setText(music.getArtist());
        // A local cover path takes priority. Otherwise the song's picture URL is used.
        BitmapUtils.displayImage(ivPlayBarCover, music.getCoverPath() != null ? music.getCoverPath() : music.getSong_pic());
        // The button shows the action a tap would take: play while paused, pause while playing.
        btnPlayBarPlay.setText(getPlayService().isPausing() ? R.string.play : R.string.pause);
    }

    @Override
    public void onClick(View v) {
        // Taps made before the service exists are ignored.
        if (!checkServiceAlive()) {
            return;
        }
        if (v == btnPlayBarPlay) {
            getPlayService().playPause();
        } else if (v == btnPlayBarNext) {
            getPlayService().next();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each item's id and order are its index in this list. onOptionsItemSelected calls
        // getEntries again and looks the class up by that index, so both calls must return the
        // same order.
        List<Class<?>> entries = getEntries();
        for (int i = 0; i < entries.size(); i++) {
            CharSequence label;
            try {
                // If the component is not found, the simple class name is used instead, for
                // example PayActivity.
                label = getPackageManager().getActivityInfo(new ComponentName(this, entries.get(i)), 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                label = entries.get(i).getSimpleName();
            }
            menu.add(Menu.NONE, i, i, label);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is the index given in onCreateOptionsMenu.
        startActivity(new Intent(this, getEntries().get(item.getItemId())));
        return true;
    }

    @Override
    public void onChange(Music music) {
        showPlaying(music);
        onSongChanged();
    }

    @Override
    public void onPlayerPause() {
        btnPlayBarPlay.setText(R.string.play);
    }

    @Override
    public void onPlayerResume() {
        btnPlayBarPlay.setText(R.string.pause);
    }

    @Override
    public void onPublish(int progress) {
        // The maximum is reset on every publish, so the bar follows the current song's duration.
        // progress is in the same units as getDuration.
        pbPlayBar.setMax(getPlayService().getDuration());
        pbPlayBar.setProgress(progress);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Scales the buffered percent to the bar's range. For example, max 200000 and percent 40
        // give 80000.
        pbPlayBar.setSecondaryProgress(pbPlayBar.getMax() * percent / 100);
    }

    /**
     * Timer events are not shown on this screen.
     */
    @Override
    public void onTimer(long remain) {
    }

    @Override
    public void onMusicListUpdate() {
        onQueueChanged();
    }

    @Override
    protected void onDestroy() {
        // Guarded because the service may be gone. Clearing the listener stops the service from
        // calling this destroyed activity.
        if (checkServiceAlive()) {
            getPlayService().setOnPlayEventListener(null);
        }
        super.onDestroy();
    }
}
