// Stand-in for CoolViewPager: a ViewPager that can page vertically, turn pages by itself at an interval, wrap from the last page to the first, and page with a set duration.
package com.huanhailiuxin.coolviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CoolViewPager extends ViewPager {
    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean autoScroll;
    private int autoScrollInterval;
    private boolean infiniteLoop;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll || getAdapter() == null || getAdapter().getCount() < 2) {
                return;
            }
            int next = getCurrentItem() + 1;
            // In this stub, infinite loop only lets auto-scroll jump from the last page back to
            // page 0 without animation, and manual swiping never wraps. The library's loop also
            // lets the user page past the end.
            if (next >= getAdapter().getCount()) {
                if (!infiniteLoop) {
                    return;
                }
                setCurrentItem(0, false);
            } else {
                setCurrentItem(next, true);
            }
            postDelayed(this, autoScrollInterval);
        }
    };

    public CoolViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CoolViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(ScrollMode mode) {
        scrollMode = mode;
        if (mode == ScrollMode.VERTICAL) {
            setOverScrollMode(OVER_SCROLL_NEVER);
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(@NonNull View page, float position) {
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(position * page.getHeight());
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    public void setAutoScroll(boolean autoScroll, int interval) {
        this.autoScroll = autoScroll;
        this.autoScrollInterval = interval;
        removeCallbacks(autoScrollTask);
        if (autoScroll) {
            postDelayed(autoScrollTask, interval);
        }
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setScrollDuration(boolean enable, final int duration) {
        if (!enable) {
            return;
        }
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException ignored) {
            // keeps ViewPager's own paging speed
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollMode == ScrollMode.VERTICAL) {
            boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
            swapXY(ev);
            return intercepted;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(scrollMode == ScrollMode.VERTICAL ? swapXY(ev) : ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
