package com.ralvevel.hk.net;

/**
 * 旧页面用的请求回调（与 HttpCallback 相同，失败回调可写作 onFailure / onFailed / onError）
 */
public abstract class DataCallback<T> extends HttpCallback<T> {
}
