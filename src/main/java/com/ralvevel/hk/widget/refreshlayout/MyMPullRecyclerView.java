/*
 * Extends PullRecyclerView with scroll callbacks and scroll-to-top helpers. One OnScrollListener
 * is added to the inner mRecyclerView in every constructor. It forwards state changes and scroll
 * deltas to the optional listeners set through the setters. An intercept listener can also be
 * stored.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyMPullRecyclerView extends PullRecyclerView {
    private MyMPullRecyclerView.ScrollStateListener scrollStateListener;
    private MyMPullRecyclerView.ScrollListener scrollListener;
    private MyMPullRecyclerView.InterceptListener interceptListener;

    public MyMPullRecyclerView(Context context) {
        super(context);
        this.initScrollListener();
    }

    public MyMPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScrollListener();
    }

    public MyMPullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initScrollListener();
    }

    /**
     * Called from every constructor after super, and relies on the mRecyclerView field the super
     * constructor provides.
     */
    private void initScrollListener() {
        // The listener fields are read on every callback rather than captured here. Setters may
        // therefore be called at any time, even with null, and take effect on the next scroll
        // event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (MyMPullRecyclerView.this.scrollStateListener != null) {
                    MyMPullRecyclerView.this.scrollStateListener.onScrollStateChanged(newState);
                }

            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (MyMPullRecyclerView.this.scrollListener != null) {
                    MyMPullRecyclerView.this.scrollListener.onScrolled(recyclerView, dx, dy);
                }

            }
        });
    }

    public void setScrollLisenter(MyMPullRecyclerView.ScrollStateListener scrollLisenter) {
        this.scrollStateListener = scrollLisenter;
    }

    public void setScrollListener(MyMPullRecyclerView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Animates the scroll up to position 0, whereas scrollToTop jumps there at once.
     */
    public void smoothScrollToTop() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView != null ? mRecyclerView : null;
    }

    public void setOnIntercept(MyMPullRecyclerView.InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    public interface InterceptListener {
        void onIntercept(MotionEvent ev);
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(int newState);
    }

    public interface ScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }
}
