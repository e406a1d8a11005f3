/*
 * Stores favourite songs with xUtils' DbManager, using the database configuration in
 * MusicApplication. Favourites are read newest first and deleted by row. collect only writes when
 * the running package name contains ".pro". In any other build it tries to open the Pro app, and
 * if that fails it opens the Play store listing. Results are shown to the user as toasts.
 */
package com.velvalix.musicPlayer.pro.utils;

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
        DbManager db = x.getDb(MusicApplication.daoConfig);
        List<Music> musicList = null;
        try {
            // xUtils' orderBy with desc=true sorts by create_at in descending order, so the newest
            // favourite comes first. If the query throws, the method returns null rather than an
            // empty list.
            musicList = db.selector(Music.class).orderBy("create_at", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return musicList;
    }

    /**
     * 收藏
     */
    public static void collect(Music music) {
        if(MusicApplication.CONTEXT.getPackageName().contains(".pro")) {
            DbManager db = x.getDb(MusicApplication.daoConfig);
            try {
                // An existing row with the same artist and title counts as the same song, so
                // collecting a song twice does not insert a duplicate.
                Music result = db.selector(Music.class).where("artist", "=", music.getArtist()).and("title", "=", music.getTitle()).findFirst();
                if (null == result) {
                    db.save(music);
                } else {
                    // The stored row's t_id is copied onto the incoming object so that update
                    // overwrites that row instead of matching nothing.
                    music.setT_id(result.getT_id());
                    db.update(music);
                }
                ToastUtils.show("收藏成功");
            } catch (DbException e) {
                e.printStackTrace();
                ToastUtils.show("收藏失败");
            }
        } else {
            try {
                // getLaunchIntentForPackage returns null when the Pro app is not installed.
                // startActivity(null) then throws, and the catch falls through to the store page.
                Intent intent =MusicApplication.CONTEXT.getPackageManager().getLaunchIntentForPackage("com.velvalix.musicPlayer.pro");
                MusicApplication.CONTEXT.startActivity(intent);
            }catch (Exception e){
                try {
                    Toast.makeText(MusicApplication.CONTEXT, "仅支持Pro版本，请先去Play商店安装", Toast.LENGTH_SHORT).show();
                    Uri uri = Uri.parse("market://details?id=" + "com.velvalix.musicPlayer.pro");
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an Activity.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MusicApplication.CONTEXT.startActivity(it);
                }catch (Exception e2){
                    Toast.makeText(MusicApplication.CONTEXT, "跳转失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public static void unCollect(Music music) {
        DbManager db = x.getDb(MusicApplication.daoConfig);
        try {
            // The delete is matched by the object's id, so the Music passed in must carry the t_id
            // of a stored row.
            db.delete(music);
            ToastUtils.show("取消收藏成功");
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtils.show("取消收藏失败");
        }
    }


}
