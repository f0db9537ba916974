/*
 * Extends PullRecyclerView by forwarding the inner RecyclerView's scroll-state changes and scroll
 * offsets to optional listeners. It also adds an instant jump and a smooth scroll to the first
 * position. Each constructor registers one scroll listener after the base constructor has inflated
 * the layout, so mRecyclerView is already set. That listener reads the current listener fields on
 * every event, so they can be set or replaced at any time, and a null field just skips the event.
 */
package com.ralvevel.hk.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyPullRecyclerView extends PullRecyclerView {

    private OnInterceptListener onIntercept;
    private OnScrollStateListener scrollStateListener;
    private OnScrolledListener scrolledListener;

    public MyPullRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyPullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public MyPullRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Must run after super, which assigns mRecyclerView in its initView.
     */
    private void init() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState is passed through as RecyclerView's own scroll state value.
                if(scrollStateListener == null)return;
                scrollStateListener.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(scrolledListener == null)return;
                scrolledListener.onScrolled(recyclerView,dx,dy);
            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView != null ? mRecyclerView : null;
    }

    public void setOnIntercept(OnInterceptListener onIntercept) {
        this.onIntercept = onIntercept;
    }

    /**
     * 滑动监听
     */
    public interface OnInterceptListener {
        void onIntercept(MotionEvent event);
    }

    public interface OnScrollStateListener{
        void onScrollStateChanged(int newState);
    }

    public void setScrollStateListener(OnScrollStateListener listener){
        this.scrollStateListener = listener;
    }

    public interface OnScrolledListener{
        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    public void setScrollListener(OnScrolledListener listener){
        this.scrolledListener = listener;
    }

    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        // When a BaseListAdapter has a header, position 0 is the header row, so this shows the
        // header.
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * 滚动到顶部
     */
    public void scrollSmoothToTop() {
        // Unlike scrollToTop, this animates through the items in between.
        mRecyclerView.smoothScrollToPosition(0);
    }

}
