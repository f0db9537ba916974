package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;

/** ViewPager that never turns by swiping; only code changes its page. */
public class NoScrollViewPager extends NoSlidingViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPagingEnabled(false);
    }
}
