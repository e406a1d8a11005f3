/*
 * Builds GET requests for the music catalogue, search, lyrics, playback info and MV lists, and
 * runs them through OkHttpUtils. The query methods only choose the URL and parameters. They pass
 * the request either to get(), which expects one object, or to getList(), which expects a JSON
 * array and turns it into a List. get() maps the library's onError, onResponse and onAfter to the
 * HttpCallback's onFail, onSuccess and onFinish. downloadFile copies the body to disk itself and
 * posts progress through the shared MAIN handler.
 */
package com.free.musicPlayer.http;

import android.os.Handler;
import android.os.Looper;

import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Lrc;
import com.velvalix.musicPlayer.pro.model.MusicBySl;
import com.velvalix.musicPlayer.pro.model.QQMusic;
import com.velvalix.musicPlayer.pro.model.SearchMusic;
import com.velvalix.musicPlayer.pro.model.SongList;
import com.velvalix.musicPlayer.pro.model.TodayMusic;
import com.velvalix.musicPlayer.pro.model.YinYueMV;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The music API calls. Every callback runs on the main thread, and onFinish follows onSuccess or
 * onFail.
 */
public class HttpClient {
    /**
     * Endpoint for every request built by method(). The operation is chosen by the method query
     * parameter, not by the URL path.
     */
    private static final String BASE_URL = "http://tingapi.ting.baidu.com/v1/restserver/ting";
    /**
     * Used by searchQQMusic, which builds its own request. It sends no method parameter.
     */
    private static final String QQ_SEARCH_URL = "http://c.y.qq.com/soso/fcgi-bin/search_cp";
    /**
     * Used only by getYinYueMVList, which also skips method().
     */
    private static final String MV_URL = "http://mapi.yinyuetai.com/video/list.json";
    /**
     * Created once, when the class loads, on the main looper. Progress Runnables posted here run
     * on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Callers chain more addParams onto the result. For example, method("song.lry") plus songid
     * gives a request to BASE_URL carrying method=song.lry and songid=<id>.
     */
    private static OkHttpUtils.GetBuilder method(String method) {
        return OkHttpUtils.get().url(BASE_URL).addParams("method", method);
    }

    /**
     * page and size go out as decimal strings. The reply is read as a TodayMusic array and
     * delivered as a List.
     */
    public static void getTodayRecommendList(int page, int size, HttpCallback<List<TodayMusic>> callback) {
        getList(method("today").addParams("page", String.valueOf(page)).addParams("size", String.valueOf(size)),
                TodayMusic[].class, callback);
    }

    /**
     * This call pages by offset rather than by page number. The category is sent exactly as given.
     */
    public static void getMusicNewList(int offset, int size, String category, HttpCallback<List<Album>> callback) {
        getList(method("album.new").addParams("offset", String.valueOf(offset)).addParams("size", String.valueOf(size))
                .addParams("category", category), Album[].class, callback);
    }

    /**
     * The reply is a single Album object, not an array, so this goes through get().
     */
    public static void getSongListByAlbumId(String albumId, HttpCallback<Album> callback) {
        get(method("album.songs").addParams("album_id", albumId), Album.class, callback);
    }

    public static void getSongList(int page, int size, String tag, HttpCallback<List<SongList>> callback) {
        getList(method("songlist").addParams("page", String.valueOf(page)).addParams("size", String.valueOf(size))
                .addParams("tag", tag), SongList[].class, callback);
    }

    /**
     * The list id is sent under the key listid.
     */
    public static void getMusicListBySL(String listId, HttpCallback<List<MusicBySl>> callback) {
        getList(method("songlist.songs").addParams("listid", listId), MusicBySl[].class, callback);
    }

    /**
     * The reply for song.play is read as one DownloadInfo.
     */
    public static void getMusicDownloadInfo(String songId, HttpCallback<DownloadInfo> callback) {
        get(method("song.play").addParams("songid", songId), DownloadInfo.class, callback);
    }

    /**
     * The reply is one SearchMusic object that holds the songs, so this uses get() rather than
     * getList().
     */
    public static void searchMusic(int page, int size, String keyword, HttpCallback<SearchMusic> callback) {
        get(method("search").addParams("page", String.valueOf(page)).addParams("size", String.valueOf(size))
                .addParams("query", keyword), SearchMusic.class, callback);
    }

    /**
     * The songid is sent with the method name song.lry, and the reply is read as one Lrc.
     */
    public static void getLrc(String songId, HttpCallback<Lrc> callback) {
        get(method("song.lry").addParams("songid", songId), Lrc.class, callback);
    }

    /**
     * page, size and keyword go out as p, n and w on the second endpoint.
     */
    public static void searchQQMusic(int page, int size, String keyword, HttpCallback<List<QQMusic>> callback) {
        getList(OkHttpUtils.get().url(QQ_SEARCH_URL).addParams("p", String.valueOf(page)).addParams("n", String.valueOf(size))
                .addParams("w", keyword), QQMusic[].class, callback);
    }

    /**
     * area is passed through unchanged, alongside page and size.
     */
    public static void getYinYueMVList(int page, int size, String area, HttpCallback<List<YinYueMV>> callback) {
        getList(OkHttpUtils.get().url(MV_URL).addParams("page", String.valueOf(page)).addParams("size", String.valueOf(size))
                .addParams("area", area), YinYueMV[].class, callback);
    }

    /**
     * Saves url as dir + fileName and reports the share received so far (0 to 1) on the way.
     */
    public static void downloadFile(String url, final String dir, final String fileName, final HttpCallback<File> callback) {
        // A plain Callback is used rather than JsonCallback, because the body is copied to a file
        // here instead of being parsed.
        OkHttpUtils.get().url(url).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                File file = new File(dir, fileName);
                // OkHttp reports -1 when the length is unknown. In that case the guard below skips
                // every progress report, but the file is still written.
                long total = response.body().contentLength();
                long sum = 0;
                byte[] buffer = new byte[8192];
                // try-with-resources closes both streams whether or not a read or write throws.
                // FileOutputStream overwrites any existing file with that name.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    // read returns -1 at the end of the stream. len is the number of bytes
                    // actually read, which can be less than 8192.
                    for (int len; (len = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Float division: 3,000,000 of 12,000,000 bytes gives 0.25. One report
                            // is posted per buffer read.
                            final float progress = sum * 1.0f / total;
                            // progress is a fresh final local for each pass, so every posted
                            // Runnable reports the value from its own pass.
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress);
                                }
                            });
                        }
                    }
                }
                // The returned file reaches onResponse and then callback.onSuccess.
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(File response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onAfter(int id) {
                callback.onFinish();
            }
        });
    }

    /**
     * T is the class JsonCallback is built with. The three overrides forward the library's outcome
     * to the caller's callback in the same order.
     */
    private static <T> void get(OkHttpUtils.GetBuilder request, Class<T> type, final HttpCallback<T> callback) {
        request.build().execute(new JsonCallback<T>(type) {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFail(e);
            }

            @Override
            public void onResponse(T response, int id) {
                callback.onSuccess(response);
            }

            @Override
            public void onAfter(int id) {
                callback.onFinish();
            }
        });
    }

    /**
     * Parses the reply as T[] through get(), then adapts the array callback to a List callback.
     */
    private static <T> void getList(OkHttpUtils.GetBuilder request, Class<T[]> type, final HttpCallback<List<T>> callback) {
        get(request, type, new HttpCallback<T[]>() {
            @Override
            public void onFail(Exception e) {
                callback.onFail(e);
            }

            @Override
            public void onSuccess(T[] rows) {
                // A null array stays null. Otherwise the rows are copied into a new ArrayList,
                // which can grow, unlike the fixed-size Arrays.asList view. For example, three
                // rows give a list of size 3.
                callback.onSuccess(rows == null ? null : new ArrayList<>(Arrays.asList(rows)));
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}
