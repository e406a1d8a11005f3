package com.velvalix.musicPlayer.pro;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.activity.MusicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppCase {
    @Override
    protected String edition() {
        return "com.velvalix.musicPlayer.pro";
    }

    @Test
    public void launcherLoadsTodaysPicks() {
        startPlayService();
        final MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.lv_music);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        ListView list = (ListView) activity.findViewById(R.id.lv_music);
        System.out.println("ROWS " + list.getAdapter().getCount());
        assertTrue(list.getAdapter().getCount() > 1);
    }
}
