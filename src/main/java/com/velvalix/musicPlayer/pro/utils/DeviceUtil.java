/*
 * Static device helpers: crop and camera intents, cache directory, network checks, screen size and
 * orientation, unit conversions, version name and action-bar height. Most methods read resources
 * and system services through MusicApplication.CONTEXT. The camera and crop helpers return their
 * results through the caller's onActivityResult with the given request code.
 */
package com.velvalix.musicPlayer.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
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

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import java.io.File;

/**
 * 设备相关工具类
 */
public class DeviceUtil {
    /**
     * 裁剪
     */
    public static void startPhotoZoom(Activity activity, Uri picUri, int reqCode) {
        // The crop action is an implicit intent, so the result depends on whichever installed app
        // handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        // return-data asks the crop app to put the 180×180 bitmap itself in the result Intent's
        // extras instead of writing a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system has no status_bar_height dimen, and the method
        // then returns 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static void takePictureByCamera(Activity activity, Uri outputPath, int reqCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to outputPath. The caller
        // reads the photo from that URI rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, reqCode);
    }

    public static void takePictureByCamera(Fragment fragment, Uri outputPath, int reqCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
        fragment.startActivityForResult(intent, reqCode);
    }

    /**
     * 获取缓存文件夹
     */
    public static String getCacheDir() {
        File cacheDir = MusicApplication.CONTEXT.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is the fallback.
        return cacheDir != null ? cacheDir.getAbsolutePath() : MusicApplication.CONTEXT.getCacheDir().getAbsolutePath();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) MusicApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which makes this method return
        // false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info != null && info.isAvailable()) {
            return true;
        }
        return false;
    }

    public static boolean isWifi() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) MusicApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Only the active network's type is checked. A Wi-Fi link that exists but is not the
        // active network does not count.
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            result = true;
        }
        return result;
    }

    /**
     * 获取 屏幕高
     */
    public static int getScreenHeight() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取 屏幕宽
     */
    public static int getScreenWidth() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp() {
        DisplayMetrics dm = MusicApplication.CONTEXT.getResources().getDisplayMetrics();

        float density = dm.density;
        // The result is truncated: 1080 px at density 3.0 gives 360 dp.
        int screenWidthDp = (int) (dm.widthPixels / density);

        return screenWidthDp;
    }

    /**
     * 是否是竖屏 true 竖屏
     */
    public static boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT == MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    /**
     * 是否是横屏
     */
    public static boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE == MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5.0, which gives 5 px.
        return (int) (dp * MusicApplication.CONTEXT.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(double dp) {
        return (int) (MusicApplication.CONTEXT.getResources().getDisplayMetrics().density * dp + 0.5);
    }

    public static int pxTodp(int px) {
        // This rounds the same way in reverse. For example, 100 px at density 3.0 is 33.33 + 0.5 =
        // 33.83, which gives 33 dp.
        return (int) (px / MusicApplication.CONTEXT.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int spTopx(float spValue) {
        // applyDimension scales by the display's scaledDensity, so the user's font-size setting
        // affects the result. The fraction is truncated, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, MusicApplication.CONTEXT.getResources().getDisplayMetrics());

    }

    /**
     * 打印一些基本的信息
     */
    public static void printInfo() {
        Resources resources = MusicApplication.CONTEXT.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // All values are logged under the tag "Test" at info level. The dp figures use pxTodp's
        // rounding.
        Log.i("Test", "widthPx:" + dm.widthPixels);
        Log.i("Test", "heightPx:" + dm.heightPixels);
        Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels));
        Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));
        Log.i("Test", "desity:" + dm.density);
    }

    /**
     * 当前设备是否是竖屏状态
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // This does the same as isPortrait but reads the configuration from the given context
        // instead of the application context.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取当前设备的大小
     */
    public static double getScreenSize() {
        // 屏幕宽度（像素）
        int width = MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
        // 屏幕高度（像素）
        int height = MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
        // 屏幕密度（像素比例：0.75/1.0/1.5/2.0）
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // The pixel diagonal is divided by 160 × density to estimate inches. For example,
        // 1080×1920 at density 3.0 gives a diagonal of about 2202.9 px, and 2202.9 / 480 ≈ 4.59
        // inches.
        return Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2)) / (160 * density);
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            // The flags value 0 requests only basic package info. If the package lookup fails, the
            // method returns the empty default.
            PackageInfo pi = MusicApplication.CONTEXT.getPackageManager().getPackageInfo(MusicApplication.CONTEXT.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getActionBarHeight(Context context) {
        // The context must be an ActionBarActivity with a support action bar. The height is 0
        // before the bar has been laid out, which triggers the theme lookup below.
        int actionBarHeight =((ActionBarActivity)context).getSupportActionBar().getHeight();
        if (actionBarHeight != 0) {
            return actionBarHeight;
        }
        final TypedValue tv = new TypedValue();
        // Before Honeycomb, actionBarSize is read from the app's R.attr. From Honeycomb on, it is
        // read from the framework's android.R.attr. Either way, the resolved dimension is
        // converted to pixels with the current display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if (((ActionBarActivity)context).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        }else{
            if (((ActionBarActivity)context).getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
            {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
        }
        // The method still returns 0 if the theme does not define actionBarSize.
        return actionBarHeight;
    }
}
