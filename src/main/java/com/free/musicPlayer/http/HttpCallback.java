/*
 * Abstract typed request callback; onProgress and onFinish default to no-ops, onFail and onSuccess
 * must be implemented.
 */
package com.free.musicPlayer.http;

public abstract class HttpCallback<T> {

    public abstract void onFail(Exception e);

    public void onProgress(float progress) {
    }

    public abstract void onSuccess(T t);

    public void onFinish() {
    }

}
