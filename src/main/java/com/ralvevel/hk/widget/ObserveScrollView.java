/*
 * A ScrollView that forwards each change in scroll position to one optional listener.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动事件的ScrollView
 */
public class ObserveScrollView extends ScrollView {
    private ScrollListener mListener;

    public ObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveScrollView(Context context) {
        super(context);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first. The listener then gets the new left and top offsets, followed
        // by the old ones, in pixels.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener!=null){
            mListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollListener(ScrollListener islistener){
        this.mListener=islistener;
    }


    public interface ScrollListener{
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
