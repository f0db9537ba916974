package com.ralvevel.hk.widget.cycleLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ralvevel.hk.widget.NoSlidingViewPager;

/** Pager of the banner; swiping is turned off while it must not move. */
public class BaseViewPager extends NoSlidingViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        setPagingEnabled(scrollable);
    }

    /** The given pager turns to whatever page this one turns to. */
    public void setFollowViewPager(final ViewPager follow) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                follow.setCurrentItem(position);
            }
        });
    }
}
