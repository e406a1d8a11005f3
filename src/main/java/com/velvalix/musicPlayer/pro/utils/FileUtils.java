package com.velvalix.musicPlayer.pro.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The app's folders on external storage, each created when missing, and the names of the files
 * saved in them.
 */
public class FileUtils {
    private static String getAppDir() {
        return Environment.getExternalStorageDirectory() + "/OnlineMusic/";
    }

    private static String mkdirs(String dir) {
        new File(dir).mkdirs();
        return dir;
    }

    public static String getMusicDir() {
        return mkdirs(getAppDir() + "Music/");
    }

    public static String getAlbumDir() {
        return mkdirs(getAppDir() + "Album/");
    }

    public static String getLrcDir() {
        return mkdirs(getAppDir() + "Lyric/");
    }

    public static String getSoundDir() {
        return mkdirs(getAppDir() + "Sound/");
    }

    /**
     * "artist - title", the name the downloads page splits back into artist and title.
     */
    private static String getFileName(String artist, String title) {
        return artist + " - " + title;
    }

    public static String getMp3FileName(String artist, String title) {
        return getFileName(artist, title) + ".mp3";
    }

    public static String getLrcFileName(String artist, String title) {
        return getFileName(artist, title) + ".lrc";
    }

    /**
     * The cover that the downloads page shows beside the song's file.
     */
    public static String getAlbumFileName(String artist, String title) {
        return getFileName(artist, title) + ".png";
    }

    public static void saveLrcFile(String path, String content) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
