/*
 * Throwing AppException from convert sends the request to onFailure instead, and onFailure does
 * nothing unless a subclass overrides it.
 */
package com.ralvevel.hk.net.okhttp;

/**
 * 请求回调：convert 在请求线程解析响应体，onSuccess / onFailure 在主线程回调
 */
public abstract class AbstractCallback<T> {

    public abstract T convert(String body) throws AppException;

    public abstract void onSuccess(T result);

    public void onFailure(AppException e) {
    }
}
