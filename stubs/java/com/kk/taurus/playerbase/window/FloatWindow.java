// Stand-in for PlayerBase (com.kk.taurus.playerbase) window.FloatWindow: a view shown over other apps through the WindowManager at the given type, place and size; it can be dragged.
package com.kk.taurus.playerbase.window;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class FloatWindow extends FrameLayout {

    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mLayoutParams;
    private boolean mWindowShow;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;

    public FloatWindow(Context context, View windowView, FloatWindowParams params) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = params.windowType;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.x = params.x;
        mLayoutParams.y = params.y;
        mLayoutParams.width = params.width;
        mLayoutParams.height = params.height;
        if (windowView != null) {
            addView(windowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setElevationShadow(float elevation) {
        setElevation(elevation);
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public void setRoundRectShape(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public boolean isWindowShow() {
        return mWindowShow;
    }

    public boolean show() {
        if (mWindowShow) return false;
        try {
            mWindowManager.addView(this, mLayoutParams);
            mWindowShow = true;
        } catch (Exception e) {
            mWindowShow = false;
        }
        return mWindowShow;
    }

    public boolean close() {
        if (!mWindowShow) return false;
        mWindowManager.removeViewImmediate(this);
        mWindowShow = false;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownRawX = ev.getRawX();
            mDownRawY = ev.getRawY();
            mDownX = mLayoutParams.x;
            mDownY = mLayoutParams.y;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getRawX() - mDownRawX) > 10 || Math.abs(ev.getRawY() - mDownRawY) > 10;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mWindowShow) {
            mLayoutParams.x = mDownX + (int) (ev.getRawX() - mDownRawX);
            mLayoutParams.y = mDownY + (int) (ev.getRawY() - mDownRawY);
            mWindowManager.updateViewLayout(this, mLayoutParams);
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
