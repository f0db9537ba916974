/*
 * Implements a panel that follows vertical drags: its open height mHeight, from 0 to 966 px, sets
 * translationY as 1080 minus that height. Touches are intercepted unless the panel is fully open.
 * Moves past twice the system touch slop change the height incrementally. On release, partial
 * heights are animated toward 966 or 0. When the tracked finger lifts while others stay down, the
 * drag anchor is handed over to a remaining pointer.
 */
package com.ralvevel.hk.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 下拉框
 */

public class DropdownView extends ConstraintLayout {
    private static final String TAG = "DropdownView";
    /**
     * Current open height in px, clamped to 0..966 by drags.
     */
    private int mHeight = 0;
    private Context mContext;
    /**
     * Latched true once a gesture has moved beyond mTouchSlopFlag; cleared in endMotionEvent.
     */
    private boolean mTouchSlopExceeded = false;
    /**
     * Last raw position used as the drag anchor; reset after each applied move so dy stays
     * incremental.
     */
    private float mDownFocusX = 0;
    private float mDownFocusY = 0;

    /**
     * Settling animation started on release; cancelled by the next ACTION_DOWN so it does not
     * fight the finger.
     */
    private ObjectAnimator mHeightAnimator;
    /**
     * Stays 0 when built with the one-argument constructor, so any nonzero movement counts as a
     * drag.
     */
    private int mTouchSlopFlag;
    /**
     * Pointer id of the finger being followed, or -1 between gestures.
     */
    private int mTrackingPointer = -1;
    /**
     * Reference height in px: translationY is mHeightText minus mHeight. mHeight stops at 966,
     * the fully opened height (translationY 114), so it never reaches mHeightText.
     */
    private int mHeightText = 1080;

    public DropdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "DropdownView: ");
        mContext = context;
        mTouchSlopFlag = ViewConfiguration.get(context).getScaledTouchSlop() * 2;

    }

    public DropdownView(Context context) {
        super(context);
    }

    private void initView(View view) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Children receive touches only when mHeight equals 966, the fully opened height; in every
        // other state this view takes the whole gesture.
        return mHeight != 966;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view itself moves with setTranslationY,
        // which would shift local coordinates during the drag.
        final float x = event.getRawX();
        final float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {

                mTrackingPointer = event.getPointerId(event.getActionIndex());
                Log.d(TAG, "onTouchEvent: mTrackingPointer = " + mTrackingPointer);
                mDownFocusX = x;
                mDownFocusY = y;
                // A closed panel is nudged to height 10, translationY 1070, and made visible as
                // soon as it is touched.
                if (mHeight == 0) {
                    setHeight(10);
                }
                cancelAnimator();
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                final float dx = x - mDownFocusX;
                final float dy = y - mDownFocusY;

                if (!mTouchSlopExceeded) {
                    mTouchSlopExceeded = isTouchSlopExceeded(Double.parseDouble(String.valueOf(dx)),
                            Double.parseDouble(String.valueOf(dy)),
                            Double.parseDouble(String.valueOf(mTouchSlopFlag)));
                }

                if (mTouchSlopExceeded) {
                    // Upward motion has negative dy and raises the height. For example, mHeight
                    // 500 and a 30 px upward move give 530 and translationY 550; results are
                    // clamped into 0..966.
                    int newHeight = (int) (mHeight + -dy);
                    if (newHeight >= 0) {
                        if (newHeight > 966) {
                            newHeight = 966;
                        }
                    } else {
                        newHeight = 0;
                    }
                    setHeight(newHeight);
                    mDownFocusX = x;
                    mDownFocusY = y;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                final int pointerId = event.getPointerId(event.getActionIndex());
                Log.d(TAG, "onTouchEvent : pointerId = " + pointerId + "mTrackingPointer = " + mTrackingPointer);
                if (pointerId == mTrackingPointer) {
                    // Picks index 1 when the lifted pointer sits at index 0, otherwise index 0.
                    final int newPointerIndex = event.getPointerId(0) == pointerId ? 1 : 0;
                    if (newPointerIndex != 1) {
                        Log.d(TAG, "onTouchEvent: event.getPointerId(0)= " + event.getPointerId(0));
                    }
                    Log.d(TAG, "onTouchEvent: event.findPointerIndex)= " + event.getY(event.findPointerIndex(mTrackingPointer)));
                    // The anchor is shifted by the gap between the remaining and the lifted
                    // pointer in local coordinates, so the next move does not jump.
                    mDownFocusX = x + (event.getX(newPointerIndex) - event.getX(event.findPointerIndex(mTrackingPointer)));
                    mDownFocusY = y + (event.getY(newPointerIndex) - event.getY(event.findPointerIndex(mTrackingPointer)));
                    Log.d(TAG, "onTouchEvent: mDownFocusY = " + mDownFocusY);
                    mTrackingPointer = event.getPointerId(newPointerIndex);
                    Log.d(TAG, "onTouchEvent: aaaamTrackingPointer = " + mTrackingPointer);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            // Cancel and up both end the gesture the same way.
            case MotionEvent.ACTION_UP: {
                endMotionEvent();
                break;
            }
        }
        // Returns true so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void setHeight(int hsv) {
        // For example, hsv 0 gives translationY 1080 and hsv 10 gives 1070.
        int height = mHeightText - hsv;
        setTranslationY(height);
        mHeight = hsv;
        setVisibility(View.VISIBLE);
    }

    private void endMotionEvent() {
        mTouchSlopExceeded = false;
        mTrackingPointer = -1;
        // Only partial heights animate; at 0 nothing happens.
        if (mHeight != mHeightText && mHeight != 0) {
            int distance;
            // The split point is 540, half of mHeightText. The opening distance is measured to
            // 1080 rather than 966. For example, height 700 animates to 966 over (1080−700)×1.5 =
            // 570 ms, and height 300 animates to 0 over 450 ms.
            if (mHeight > mHeightText / 2) {
                distance = mHeightText - mHeight;
            } else {
                distance = mHeight;
            }
            mHeightAnimator = ObjectAnimator.ofInt(this, "height", mHeight,
                    mHeight > mHeightText / 2 ? 966 : 0);
            mHeightAnimator.setDuration((long) (distance * 1.5));
            mHeightAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator ());
            mHeightAnimator.start();
        }
    }

    private void cancelAnimator() {
        if (mHeightAnimator != null) {
            mHeightAnimator.cancel();
        }
    }

    /**
     * Compares squared Euclidean distance with the squared slop, which avoids a square root; an
     * equal distance does not count.
     */
    private boolean isTouchSlopExceeded(Double dx, Double dy, Double scaledTouchSlop) {

        double x = Math.pow(Math.abs(dx), 2);
        double y = Math.pow(Math.abs(dy), 2);
        return x + y > Math.pow(scaledTouchSlop, 2);
    }


}
