package com.ralvevel.hk.widget.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * List row whose content (first child) slides left to uncover the menu (second child) behind its
 * right edge. Opening one row closes the others through SlideLayoutManager.
 */
public class SlideLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View contentView;
    private View menuView;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == contentView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-menuView.getWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return menuView.getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                menuView.offsetLeftAndRight(dx);
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel < 0 || (xvel == 0 && -contentView.getLeft() > menuView.getWidth() / 2);
                if (open) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        menuView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = contentView.getLeft();
        contentView.layout(offset, 0, offset + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        menuView.layout(offset + contentView.getMeasuredWidth(), 0,
                offset + contentView.getMeasuredWidth() + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }

    public void open() {
        SlideLayoutManager.getInstance().closeOthers(this);
        SlideLayoutManager.getInstance().setRegistered(this, true);
        if (dragHelper.smoothSlideViewTo(contentView, -menuView.getWidth(), 0)) {
            postInvalidateOnAnimation();
        }
    }

    public void close() {
        SlideLayoutManager.getInstance().setRegistered(this, false);
        if (dragHelper.smoothSlideViewTo(contentView, 0, 0)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }
}
