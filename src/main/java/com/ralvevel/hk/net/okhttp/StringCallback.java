/*
 * Callback whose conversion hands the response body on exactly as received.
 */
package com.ralvevel.hk.net.okhttp;

/**
 * 原样返回响应体
 */
public abstract class StringCallback extends AbstractCallback<String> {
    @Override
    public String convert(String body) throws AppException {
        return body;
    }
}
