/*
 * Detects the soft keyboard opening and closing by checking the window's visible height on every
 * global layout pass. The first pass records a baseline. Each later pass compares the height with
 * the last stored value: a drop of more than 200 pixels is reported as shown, and a rise of more
 * than 200 as hidden. The stored height is updated after each report. attach is the only way to
 * set the listener, because the setter is private.
 */
package com.ralvevel.hk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private View decorView;
    private OnSoftKeyboardChangeListener listener;
    /**
     * Last measured visible height in pixels; 0 means not measured yet.
     */
    int visibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentVisibleHeight = rect.height();
                System.out.println("" + currentVisibleHeight);
                // With a baseline of 1800, a height of 1000 reports shown(800) and stores 1000; a
                // return to 1800 then reports hidden(800).
                if (visibleHeight == 0) {
                    visibleHeight = currentVisibleHeight;
                } else if (visibleHeight == currentVisibleHeight) {
                    return;
                } else {
                    // A change of 200 pixels or less returns without updating the stored height,
                    // so small shifts are measured against the old value.
                    if (visibleHeight - currentVisibleHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardShown(visibleHeight - currentVisibleHeight);
                        }
                        visibleHeight = currentVisibleHeight;
                        return;
                    }
                    if (currentVisibleHeight - visibleHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardHidden(currentVisibleHeight - visibleHeight);
                        }
                        visibleHeight = currentVisibleHeight;
                        return;
                    }
                }
            }
        });
    }
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyboardChangeListener l){
        this.listener = l;
    }

    public static void attach(Activity activity, OnSoftKeyboardChangeListener listener) {
        // The new watcher is kept alive only by the layout listener it registered, and that
        // listener is never removed.
        new SoftKeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }


    public interface OnSoftKeyboardChangeListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
