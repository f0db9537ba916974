/*
 * Detects the soft keyboard appearing and disappearing from changes in the height of the window's
 * visible display frame, measured on every global layout pass of the Activity's decor view. The
 * first measurement becomes the baseline; a shrink of more than 200 px calls onKeyboardShown with
 * the shrink, a growth of more than 200 px calls onKeyboardHidden, and either one moves the
 * baseline.
 */
package com.ralvevel.hk.controller.html.sobot.permission;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardWatcher {
    private View decorView;
    /**
     * 0 means not yet measured; the baseline only moves on the first pass or after a change over
     * 200 px, so smaller changes are compared against the old value.
     */
    int lastHeight;
    private OnSoftKeyBoardChangeListener listener;

    public static void watch(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        new SoftKeyBoardWatcher(activity).setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }

    public SoftKeyBoardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        // 可见区域高度变化超过 200px 时视为软键盘弹出或收起
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        SoftKeyBoardWatcher.this.decorView.getWindowVisibleDisplayFrame(r);
                        int height = r.height();
                        if (SoftKeyBoardWatcher.this.lastHeight == 0) {
                            SoftKeyBoardWatcher.this.lastHeight = height;
                            return;
                        } else if (SoftKeyBoardWatcher.this.lastHeight == height) {
                            return;
                        }
                        // Example: baseline 1920, height 1100 gives 820, so onKeyboardShown(820)
                        // and the baseline becomes 1100; returning to 1920 then calls
                        // onKeyboardHidden(0).
                        if (SoftKeyBoardWatcher.this.lastHeight - height > 200) {
                            if (SoftKeyBoardWatcher.this.listener != null) {
                                SoftKeyBoardWatcher.this.listener.onKeyboardShown(SoftKeyBoardWatcher.this.lastHeight - height);
                            }
                            SoftKeyBoardWatcher.this.lastHeight = height;
                            return;
                        } else if (height - SoftKeyBoardWatcher.this.lastHeight > 200) {
                            if (SoftKeyBoardWatcher.this.listener != null) {
                                SoftKeyBoardWatcher.this.listener.onKeyboardHidden(0);
                            }
                            SoftKeyBoardWatcher.this.lastHeight = height;
                            return;
                        } else {
                            return;
                        }
                    }
                }
        );
    }

    /**
     * Private, so only watch() attaches a listener; a watcher made with the public constructor
     * alone notifies no one.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
