/*
 * A BridgeWebView whose onTouchEvent returns true without calling the superclass. Every touch
 * delivered to it is consumed, and none of the web view's own touch handling, such as scrolling,
 * runs.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class NoScrollWebView extends BridgeWebView {

    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //屏蔽所有的触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
     return true;

    }
}
