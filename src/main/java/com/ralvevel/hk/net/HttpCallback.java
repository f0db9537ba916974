/*
 * Subclasses override whichever of the three failure methods they use: onError hands off to
 * onFailure, which hands off to onFailed, and onFailed does nothing by default.
 */
package com.ralvevel.hk.net;

import api.DataCallback;

/**
 * 旧页面用的请求回调：失败回调在各页面里写作 onFailure / onFailed / onError，依次转交
 */
public abstract class HttpCallback<T> implements DataCallback<T> {

    @Override
    public void onError(int code, String msg) {
        onFailure(code, msg);
    }

    public void onFailure(int code, String msg) {
        onFailed(code, msg);
    }

    public void onFailed(int code, String msg) {
    }
}
