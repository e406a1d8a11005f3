/*
 * Turns an OkHttp response body into an instance of the class given at construction, using a Gson
 * instance held by each callback.
 */
package com.free.musicPlayer.http;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<T> {

    private Class<T> mClass;
    private Gson mGson;

    public JsonCallback(Class<T> clazz) {
        this.mClass = clazz;
        this.mGson = new Gson();
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws IOException {
        T t = null;
        try {
            // The body string can be read only once, and any read or parse error is printed and
            // returns null instead of throwing.
            t = mGson.fromJson(response.body().string(), mClass);
        } catch (Exception e) {
            e.printStackTrace();
            return t;
        }
        return t;
    }
}
