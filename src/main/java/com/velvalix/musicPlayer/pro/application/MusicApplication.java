package com.velvalix.musicPlayer.pro.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velvalix.musicPlayer.pro.service.PlayService;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Shared by the three editions: keeps the application context and the favourites database
 * config, and starts the player service.
 */
public class MusicApplication extends Application {
    public static Context CONTEXT;
    public static DbManager.DaoConfig daoConfig;

    /**
     * CONTEXT is set as soon as the context is attached, so that receivers made before onCreate
     * can use it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CONTEXT = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        daoConfig = new DbManager.DaoConfig().setDbName("music.db").setDbVersion(1);
        startService(new Intent(this, PlayService.class));
    }
}
