/*
 * Stores favourite songs in the xUtils database set up by MusicApplication.daoConfig. Each call
 * opens the database through x.getDb and reports success or failure with a toast. Saving
 * favourites only runs when the package name contains ".pro". Otherwise collect tries to launch
 * the separate ".pro" package and, failing that, opens its store listing.
 */
package com.velvalix.musicPlayer.utils;

import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.velvalix.musicPlayer.pro.application.MusicApplication;
import com.velvalix.musicPlayer.pro.model.Music;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbUtils {

    public static List<Music> getCollectSongs() {
        DbManager dbManager = x.getDb(MusicApplication.daoConfig);
        List<Music> collectSongs = null;
        try {
            // The true argument sorts create_at descending, so the newest favourites come first.
            // The method returns null, not an empty list, when the query throws.
            collectSongs = dbManager.selector(Music.class).orderBy("create_at", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return collectSongs;
    }

    public static void collect(Music music) {

        if (MusicApplication.CONTEXT.getPackageName().contains(".pro")) {

            DbManager dbManager = x.getDb(MusicApplication.daoConfig);
            try {
                // Artist plus title is the duplicate key. A second collect of the same song
                // updates that row instead of adding one.
                Music result = dbManager.selector(Music.class).where("artist", "=", music.getArtist())
                        .and("title", "=", music.getTitle()).findFirst();
                if (result == null) {//没有就新建
                    dbManager.save(music);
                } else { //重复收藏就更新
                    // Copying the stored t_id onto the incoming object lets update target the
                    // existing row.
                    music.setT_id(result.getT_id());
                    dbManager.update(music);
                }
                ToastUtils.show("收藏成功");
            } catch (DbException e) {
                e.printStackTrace();
                ToastUtils.show("收藏失败");
            }

        } else { //免费版收藏跳转pro

            try {

                // When the package is not installed this returns null and startActivity throws,
                // which falls through to the store link below.
                Intent intent = MusicApplication.CONTEXT.getPackageManager().getLaunchIntentForPackage("com.velvalix.musicPlayer.pro");
                MusicApplication.CONTEXT.startActivity(intent);

            } catch (Exception e) {
                try {
                    Toast.makeText(MusicApplication.CONTEXT, "仅支持Pro版本，请先去Play商店安装", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=com.velvalix.musicPlayer.pro");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is required because the intent is started from the application
                    // context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MusicApplication.CONTEXT.startActivity(intent);

                } catch (Exception e1) {
                    Toast.makeText(MusicApplication.CONTEXT, "跳转失败", Toast.LENGTH_SHORT).show();
                }

            }


        }

    }

    public static void unCollect(Music music) {
        DbManager dbManager = x.getDb(MusicApplication.daoConfig);
        try {
            dbManager.delete(music);
            ToastUtils.show("取消收藏成功");
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtils.show("取消收藏失败");
        }
    }

}
