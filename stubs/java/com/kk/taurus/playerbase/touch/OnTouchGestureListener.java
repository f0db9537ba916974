// Stand-in for PlayerBase (com.kk.taurus.playerbase) touch.OnTouchGestureListener: gestures on the player reach covers that implement it.
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {
    void onSingleTapUp(MotionEvent event);
    void onDoubleTap(MotionEvent event);
    void onDown(MotionEvent event);
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    void onEndGesture();
}
