/*
 * Exposes showPosition to page JavaScript in a WebView and forwards each call to the registered
 * listener, dropping the position string. With no listener set, a call does nothing.
 */
package com.ralvevel.hk.utils;

import android.webkit.JavascriptInterface;

public class JsPositionBridge {

    private PositionListener positionListener = null;

    @JavascriptInterface
    public void showPosition(String position) {
        if (positionListener != null) {
            positionListener.onPosition();
        }
    }

    /**
     * 设置监听
     */
    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    /** 定位结果回调 */
    public interface PositionListener {
        void onPosition();
    }

}
