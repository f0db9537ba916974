/*
 * Exposes one JavaScript-callable method that notifies an optional listener, dropping the string
 * the page passes.
 */
package com.ralvevel.hk.controller.html.sobot;

import android.webkit.JavascriptInterface;

public class PositionBridge {
    private PositionListener listener = null;
    @JavascriptInterface
    public void showPosition(String position) {
        if (null != listener) {
            listener.onPosition();
        }
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface PositionListener{
        public void onPosition();
    }

}
