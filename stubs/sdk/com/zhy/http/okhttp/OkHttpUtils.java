// Stand-in for okhttputils (com.zhy, not served): builds a GET request and hands it on to
// OkHttp 3, then gives the parsed answer or the error to the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request can't be cancelled and there are no onBefore or progress callbacks, unlike
 * okhttputils, whose RequestCall offers cancel() and whose Callback gets onBefore and inProgress.
 */
public class OkHttpUtils {
    /**
     * This is one fixed client with default settings. okhttputils lets the shared client be
     * replaced through OkHttpUtils.initClient, which this stub doesn't have.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private HttpUrl.Builder url;

        public GetBuilder url(String url) {
            this.url = HttpUrl.parse(url).newBuilder();
            return this;
        }

        public GetBuilder addParams(String key, String value) {
            url.addQueryParameter(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call, e, callback);
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        final T result = callback.parseNetworkResponse(response, 0);
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                                callback.onAfter(0);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e, callback);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private static <T> void fail(final Call call, final Exception e, final Callback<T> callback) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                    callback.onAfter(0);
                }
            });
        }
    }
}
