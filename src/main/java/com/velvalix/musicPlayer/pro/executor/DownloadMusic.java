package com.velvalix.musicPlayer.pro.executor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

import java.io.File;

/**
 * Saves a song into the music folder as "artist - title.mp3", its cover where the downloads page
 * reads it, and its lyric; then tells the downloads page with the "intent.refresh" broadcast.
 */
public abstract class DownloadMusic implements IExecutor<Void> {
    protected Activity mActivity;

    public DownloadMusic(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void execute() {
        onPrepare();
        download();
    }

    /**
     * Finds the song's addresses, then calls downloadMusic.
     */
    protected abstract void download();

    /**
     * Looks up the file address of a catalogue song by its id, then downloads it.
     */
    protected void downloadById(String songId, final String artist, final String title, final String cover) {
        HttpClient.getMusicDownloadInfo(songId, new HttpCallback<DownloadInfo>() {
            @Override
            public void onSuccess(DownloadInfo info) {
                if (info == null || info.getBitrate() == null || TextUtils.isEmpty(info.getBitrate().getFile_link())) {
                    onFail(null);
                    return;
                }
                String pic = info.getSonginfo() != null && !TextUtils.isEmpty(info.getSonginfo().getPic_radio())
                        ? info.getSonginfo().getPic_radio() : cover;
                downloadMusic(info.getBitrate().getFile_link(), artist, title, pic, null);
            }

            @Override
            public void onFail(Exception e) {
                onExecuteFail(e);
            }
        });
    }

    /**
     * Downloads the song, then its cover and lyric. The lyric comes from lrcUrl, or is searched for
     * when there is none; a missing cover or lyric does not fail the download.
     */
    protected void downloadMusic(String url, final String artist, final String title, final String cover, final String lrcUrl) {
        HttpClient.downloadFile(url, FileUtils.getMusicDir(), FileUtils.getMp3FileName(artist, title), new HttpCallback<File>() {
            @Override
            public void onSuccess(File file) {
                if (!TextUtils.isEmpty(cover)) {
                    HttpClient.downloadFile(cover, FileUtils.getAlbumDir(), FileUtils.getAlbumFileName(artist, title), new Refresh());
                }
                if (!TextUtils.isEmpty(lrcUrl)) {
                    HttpClient.downloadFile(lrcUrl, FileUtils.getLrcDir(), FileUtils.getLrcFileName(artist, title), new Refresh());
                } else {
                    new SearchLrc(artist, title) {
                        @Override
                        public void onPrepare() {
                        }

                        @Override
                        public void onExecuteSuccess(String path) {
                        }

                        @Override
                        public void onExecuteFail(Exception e) {
                        }
                    }.execute();
                }
                mActivity.sendBroadcast(new Intent("intent.refresh"));
                onExecuteSuccess(null);
            }

            @Override
            public void onFail(Exception e) {
                new File(FileUtils.getMusicDir(), FileUtils.getMp3FileName(artist, title)).delete();
                onExecuteFail(e);
            }
        });
    }

    /**
     * Shows a cover or lyric on the downloads page once it is saved.
     */
    private class Refresh extends HttpCallback<File> {
        @Override
        public void onSuccess(File file) {
            mActivity.sendBroadcast(new Intent("intent.refresh"));
        }

        @Override
        public void onFail(Exception e) {
        }
    }
}
