package com.ralvevel.hk.net;

import api.ErrorHandler;

/**
 * 发起请求的页面（旧请求层的构造参数），其错误交给全局 ErrorHandler
 */
public interface ActivityHost extends ErrorHandler {
}
