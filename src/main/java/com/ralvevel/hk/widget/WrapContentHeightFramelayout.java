package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that takes the height of its tallest child, also inside a scrolling parent
 * (the home header holds the interest category fragment in one).
 */
public class WrapContentHeightFramelayout extends FrameLayout {

    public WrapContentHeightFramelayout(Context context) {
        super(context);
    }

    public WrapContentHeightFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentHeightFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
