/*
 * Static helpers for device queries: crop and camera intents, status bar and action bar heights,
 * choosing a cache directory, network state, screen metrics, dp/px/sp conversion and the app's
 * version name. Most of them read from the static MusicApplication.CONTEXT, so that field must be
 * non-null when they are called. The intent helpers and the bar-height helpers instead use the
 * Activity, Fragment or Context passed in.
 */
package com.free.musicPlayer.utils;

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

import com.free.musicPlayer.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;

import java.io.File;

public class DeviceUtil {

    /**
     * 启动手机相机裁剪图片
     *
     * @param activity
     * @param picUri
     * @param requestCode
     */
    public static void startPhotoZoom(Activity activity, Uri picUri, int requestCode) {
        // The crop result comes back to the caller's onActivityResult under requestCode, and needs
        // an installed activity that handles this crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Equal aspect values ask for a square crop.
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 180);
        // Asks for a 180 by 180 pixel output image.
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {

        int result = 0;
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when no
        // such resource exists, so the result then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 启动相机拍照
     *
     * @param activity
     * @param outputFileUri
     * @param requestCode
     */
    public static void takePictureByCamera(Activity activity, Uri outputFileUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera app writes the photo to outputFileUri, and the caller
        // reads it there once the result for requestCode arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动相机拍照
     *
     * @param fragment
     * @param outputFileUri
     * @param requestCode
     */
    public static void takePictureByCamera(Fragment fragment, Uri outputFileUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // This variant sends the result to the fragment's onActivityResult instead of the
        // activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 获得缓存目录，如果外部存储可用就使用外部存储，否则使用内部存储
     */
    public static String getCacheDir() {
        File externalDir = MusicApplication.CONTEXT.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, which triggers
        // the fallback to the internal cache directory.
        return externalDir != null ?
                externalDir.getAbsolutePath() :
                MusicApplication.CONTEXT.getCacheDir().getAbsolutePath();
    }

    /**
     * 检查网络是否可用
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MusicApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // When no network is active this is null, and the method returns false.
        NetworkInfo ni = cm.getActiveNetworkInfo();

        return ni != null && ni.isAvailable();
    }

    public static boolean isWifi() {
        ConnectivityManager conn = (ConnectivityManager) MusicApplication.CONTEXT
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = conn.getActiveNetworkInfo();

        // Only the active network's type is checked, and no active network gives false.
        return wifi != null && wifi.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获得屏幕高度
     *
     * @return
     */
    public static int getScreenHeight() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth() {
        return MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得屏幕宽度  dp值
     *
     * @return
     */
    public static int getScreenWidthDp() {
        DisplayMetrics dm = MusicApplication.CONTEXT.getResources().getDisplayMetrics();
        // For example, 1080 px at density 3.0 gives 360 dp; the cast drops any fraction.
        return (int) (dm.widthPixels / dm.density);
    }

    //竖屏
    public static boolean isPortrait() {
        return Configuration.ORIENTATION_PORTRAIT ==
                MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    //横屏
    public static boolean isLandscape() {
        return Configuration.ORIENTATION_LANDSCAPE ==
                MusicApplication.CONTEXT.getResources().getConfiguration().orientation;
    }

    public static int dpToPx(int dp) {
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, which is 5 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(double dp) {
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // Same rounding for fractional dp: 0.5 dp at density 3.0 gives 1.5 + 0.5 = 2.0, which is 2
        // px.
        return (int) (dp * density + 0.5f);
    }

    public static int pxTodp(int px) {
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;
        // This is the inverse of dpToPx with the same half-up rounding: 100 px at density 3.0
        // gives 33.33 + 0.5, which is 33 dp.
        return (int) (px / density + 0.5f);
    }

    public static int spTopx(float spValue) {
        // applyDimension scales by the display's scaledDensity, which includes the user's font
        // scale, and the cast truncates instead of rounding.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, MusicApplication.CONTEXT.getResources().getDisplayMetrics());
    }

    public static void printInfo() {
        Resources resources = MusicApplication.CONTEXT.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // Logs under the tag "Test"; the dp lines go through pxTodp, so they are rounded.
        Log.i("Test", "widthPx:" + dm.widthPixels);
        Log.i("Test", "heightPx:" + dm.heightPixels);

        Log.i("Test", "widthDp:" + pxTodp(dm.widthPixels));
        Log.i("Test", "heightDp:" + pxTodp(dm.heightPixels));

        Log.i("Test", "desity:" + dm.density);
    }

    /**
     * 判断当前屏幕是否是竖屏
     *
     * @param context
     * @return
     */
    public static boolean isScreenOriatationPortrait(Context context) {
        // Same test as isPortrait, but it reads the configuration of the given context instead of
        // the application context.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 获取当前屏幕的尺寸
     *
     * @return
     */
    public static double getScreenSize() {
        // 屏幕宽（像素，如：480px）
        int screenWidth = MusicApplication.CONTEXT.getResources().getDisplayMetrics().widthPixels;
        //屏幕高（像素，如：800p）
        int screenHeight = MusicApplication.CONTEXT.getResources().getDisplayMetrics().heightPixels;

        //屏幕密度
        float density = MusicApplication.CONTEXT.getResources().getDisplayMetrics().density;

        // Divides the pixel diagonal by 160 × density. For example, 480×800 at density 1.5 gives
        // sqrt(230400 + 640000) ≈ 932.96, and 932.96 / 240 ≈ 3.89 inches.
        double x = Math.pow(screenWidth, 2);
        double y = Math.pow(screenHeight, 2);

        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y) / (160 * density);

        return screenInches;
    }

    /**
     * 获取 VersionName
     *
     * @return
     */
    public static String getVersionName() {
        PackageManager pm = MusicApplication.CONTEXT.getPackageManager();

        PackageInfo pi = null;
        // Stays empty if the package lookup throws, since the exception is only printed.
        String versionName = "";
        try {
            pi = pm.getPackageInfo(MusicApplication.CONTEXT.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取actionBarHeight
     *
     * @param context
     * @return
     */
    public static int getActionBarHeight(Context context) {
        // The context must be an ActionBarActivity that has a support action bar. The bar reports
        // height 0 before it is laid out, and in that case the height is read from the theme's
        // actionBarSize attribute.
        int actionBarHeight = ((ActionBarActivity) context).getSupportActionBar().getHeight();
        if (actionBarHeight == 0) {
            TypedValue tv = new TypedValue();
            // From Honeycomb on, the framework's android.R.attr.actionBarSize is resolved, and
            // older versions use the app's R.attr.actionBarSize; if neither resolves, 0 is
            // returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (((ActionBarActivity) context).getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                }
            } else {
                if (((ActionBarActivity) context).getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
                }
            }
        }

        return actionBarHeight;
    }
}
