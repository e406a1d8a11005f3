/*
 * Fetches lyrics for one song in two network steps. First it runs a music search on "title-artist"
 * and takes the first song's id. Then it requests the lyric text for that id, writes the text to a
 * file in the lyric directory and passes the file path to onExecuteSuccess. execute calls
 * onPrepare before the first request. A failure at either step, including an empty reply, ends in
 * onExecuteFail.
 */
package com.velvalix.musicPlayer.pro.executor;

import android.text.TextUtils;

import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.model.Lrc;
import com.velvalix.musicPlayer.pro.model.SearchMusic;
import com.velvalix.musicPlayer.pro.utils.FileUtils;

/**
 * 搜索歌词
 */
public abstract class SearchLrc implements IExecutor<String> {

    private String artist;
    private String title;

    public SearchLrc(String artist, String title) {
        this.artist = artist;
        this.title = title;
    }

    @Override
    public void execute() {
        onPrepare();
        searchLrc();
    }

    private void searchLrc() {
        // The search text joins title and artist with a hyphen, in that order; whatever comes
        // back, only the first song in the list is used.
        HttpClient.searchMusic(1, 1, title + "-" + artist, new HttpCallback<SearchMusic>() {
            @Override
            public void onSuccess(SearchMusic response) {
                // A null response, a reply without result or song_info, or a null or empty song
                // list is treated as a failure. onFail(null) then reaches onExecuteFail with a
                // null exception.
                if (response != null && response.getResult() != null && response.getResult().getSongInfo() != null &&
                        response.getResult().getSongInfo().getSongList() != null &&
                        !response.getResult().getSongInfo().getSongList().isEmpty()) {
                    // The lyric request depends on the search result, so the two calls always run
                    // one after the other, never together.
                    downloadLrc(response.getResult().getSongInfo().getSongList().get(0).getSongid());
                } else {
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                onExecuteFail(e);
            }
        });
    }

    private void downloadLrc(String songId) {
        HttpClient.getLrc(songId, new HttpCallback<Lrc>() {
            @Override
            public void onSuccess(Lrc response) {
                // An empty lyric body counts as a failure, so no empty file is ever written.
                if (response != null && !TextUtils.isEmpty(response.getLrcContent())) {
                    // The path depends only on artist and title, so a repeat search for the same
                    // song targets the same file.
                    String path = FileUtils.getLrcDir() + FileUtils.getLrcFileName(artist, title);
                    FileUtils.saveLrcFile(path, response.getLrcContent());

                    onExecuteSuccess(path);
                } else {
                    // Reports failure with a null exception, the same as an unusable search reply.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                onExecuteFail(e);
            }
        });
    }
}
