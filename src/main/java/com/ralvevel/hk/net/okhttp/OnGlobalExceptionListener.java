/*
 * RequestManager consults this listener on a failed request before the callback's onFailure.
 */
package com.ralvevel.hk.net.okhttp;

/**
 * 全局异常监听：返回 true 表示异常已处理，不再交给请求自己的回调
 */
public interface OnGlobalExceptionListener {
    boolean parserAppException(AppException e);
}
