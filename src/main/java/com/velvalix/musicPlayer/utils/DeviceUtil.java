/*
 * Static device helpers that mostly read from the application-wide MusicApplication.CONTEXT. They
 * cover screen size, density and orientation, network state, the cache directory, status and
 * action bar heights, the app's version name, and camera or crop intents. The intent helpers hand
 * their flag to startActivityForResult as the request code, so the caller's onActivityResult must
 * match on it. None of the helpers keep state between calls.
 */
package com.velvalix.musicPlayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import java.io.File;

public class DeviceUtil {

    /**
     * Asks a crop activity for a 1:1 selection scaled to 180×180 pixels. With return-data set to
     * true, the cropped bitmap comes back inside the result intent rather than in a file.
     */
    public static void startPhotoZoom(Activity activity, Uri Pic_uri, int flag) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Pic_uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, flag);
    }

    /**
     * 获取设备状态栏高度
     * @param context Context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context){
        int result = 0;
        // Looks up the platform dimension by name. If the lookup returns 0, meaning not found, the
        // method returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * The camera writes the full-size photo to uri. The activity's onActivityResult receives the
     * request code flag.
     */
    public static void takePictureByCamera(Activity activity, Uri uri, int flag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, flag);
    }

    /**
     * Same capture as the Activity version, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void takePictureByCamera(Fragment fragment, Uri uri, int flag) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, flag);
    }



    /**
     * 获取缓存的目录地址
     * @return cacheDirPath
     */
    public static String getCacheDir() {
        String cacheDirPath;
        // The external cache is null when shared storage is unavailable, so the internal cache
        // directory is used instead.
        File file = MusicApplication.CONTEXT.getExternalCacheDir();
        if (null == file) {
            cacheDirPath = MusicApplication.CONTEXT.getCacheDir().getAbsolutePath();
        } else {
            cacheDirPath = file.getAbsolutePath();
        }
        return cacheDirPath;
    }

    /**
     * 判断网络连接是否已开
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MusicApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isAvailable();
    }

    /**
     * 判断是否使用wifi
     */
    public static boolean isWifi(){
        ConnectivityManager cm = (ConnectivityManager) MusicApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts. Mobile, ethernet or no network all return false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取屏幕实际高度
     */
    public static int getScreenHeight() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕宽度dp
     */
    public static int getScreenWidthDp() {
        DisplayMetrics metrics = MusicApplication.CONTEXT.getResources().getDisplayMetrics();
        // Pixels divided by density, truncated. For example, 1080 px at density 3.0 gives 360 dp.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static boolean isPortrait() {
        // Neither this nor isLandscape is true when the orientation is undefined.
        int mOrientation = MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
        return Configuration.ORIENTATION_PORTRAIT == mOrientation;
    }

    public static boolean isLandscape() {
        int mOrientation = MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
        return Configuration.ORIENTATION_LANDSCAPE == mOrientation;
    }

    public static int dpToPx(int dp) {
        float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which truncates to 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(double dp) {
        float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5);
    }

    public static int pxTodp(int px) {
        float scale = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp. For example, 100 px at density 3.0 gives 33.33 + 0.5, which
        // truncates to 33.
        return (int) (px / scale + 0.5f);
    }

    public static int spTopx(float spValue) {
        Resources r = MusicApplication.CONTEXT.getResources();
        // applyDimension uses scaledDensity, so the user's font scale is included. The cast
        // truncates instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, r.getDisplayMetrics());
    }

    public static void printInfo() {
        Resources resources = MusicApplication.CONTEXT.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Log.i("Test", "widthPx:" + dm.widthPixels);
        Log.i("Test", "heightPx:" + dm.heightPixels);
        // These dp values pass through pxTodp and are rounded.
        Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels));
        Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));
        Log.i("Test", "desity:" + dm.density);
    }

    //判断屏幕是否为竖直
    public static boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    //计算屏幕尺寸大小
    public static double getScreenSize() {
        int width = MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
        int height = MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;

        // The pixel diagonal divided by 160 × density estimates the diagonal in inches. For
        // example, 1080×1920 at density 3.0 gives 2202.9 / 480 ≈ 4.59. Density is the logical
        // bucket, not the measured dpi, so the result is approximate.
        return Math.sqrt(Math.pow(width,2)+Math.pow(height,2)) /(DisplayMetrics.DENSITY_DEFAULT * density);
    }

    //获取应用程序的版本名
    public static String getVersionName(){
        String versionName = "";
        try {
            // On NameNotFoundException the empty string set above is returned.
            versionName = MusicApplication.CONTEXT.getPackageManager().getPackageInfo(MusicApplication.CONTEXT.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static int getActionBarHeight(Context context){

        // The context must be an ActionBarActivity with a support action bar. Before the bar is
        // laid out its height is 0, which triggers the theme fallback below.
        int actionBarHeight = ((ActionBarActivity)context).getSupportActionBar().getHeight();

        // Action Bar Height
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            // API 11 and later read the framework actionBarSize attribute. Older versions read the
            // app's own R.attr.actionBarSize. complexToDimensionPixelSize turns the packed
            // dimension into pixels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (((ActionBarActivity)context).getTheme().
                        resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

                    actionBarHeight = TypedValue.complexToDimensionPixelSize(
                            tv.data, context.getResources().getDisplayMetrics());
                }
            }
            else {
                if (((ActionBarActivity)context).getTheme().
                        resolveAttribute(R.attr.actionBarSize, tv, true)) {

                    actionBarHeight = TypedValue.complexToDimensionPixelSize(
                            tv.data, context.getResources().getDisplayMetrics());
                }
            }
        }
        return actionBarHeight;
    }
}
