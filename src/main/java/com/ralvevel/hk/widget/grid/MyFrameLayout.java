/*
 * A FrameLayout that never intercepts its children's touch events and never consumes one itself,
 * so any touch no child takes passes back up to its parent.
 */
package com.ralvevel.hk.widget.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class MyFrameLayout extends FrameLayout {
    public MyFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ev.getAction();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
