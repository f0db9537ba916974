/*
 * RequestManager.execute reads each field of this object: params become query parameters for GET
 * or form fields for POST, and the callback and listener receive the outcome.
 */
package com.ralvevel.hk.net.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求：地址、方法、表单参数、请求头、回调和全局异常监听
 */
public class HttpRequest {

    public enum RequestMethod {GET, POST}

    public final String url;
    public final RequestMethod method;
    /**
     * The map keeps insertion order, so fields go out in put order. Putting a key again replaces
     * its value but keeps the key in its first position.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public AbstractCallback<?> callback;
    public OnGlobalExceptionListener onGlobalExceptionListener;

    public HttpRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void put(String key, String value) {
        // Null values become empty strings, e.g. put("type", null) sends type with an empty value.
        params.put(key, value == null ? "" : value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setCallback(AbstractCallback<?> callback) {
        this.callback = callback;
    }

    public void setOnGlobalExceptionListener(OnGlobalExceptionListener listener) {
        this.onGlobalExceptionListener = listener;
    }
}
