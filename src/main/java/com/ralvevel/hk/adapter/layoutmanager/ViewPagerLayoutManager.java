/*
 * Makes a RecyclerView page one item at a time: a PagerSnapHelper attached alongside the
 * RecyclerView settles each scroll on a single item, and the manager listens to child attach and
 * detach on that view. Page-release events come only once onAttachedToWindow has stored the
 * RecyclerView, and child events arrive only while the listener registered there stays registered.
 * Each scroll call records its delta in scrollDelta, and the detach callback reads its sign to
 * tell whether a page left because the list moved forward.
 */
package com.ralvevel.hk.adapter.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that moves one full-screen page at a time (short videos). Reports when the first page is
 * laid out, when a page settles (and whether it is the last), and when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private ViewPagerListener listener;
    private RecyclerView recyclerView;
    /**
     * Last dx or dy handed to a scroll call; only its sign is read, and zero counts as forward.
     */
    private int scrollDelta;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(ViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int position = getPosition(snapView);
                // With 10 items, settling on position 9 gives isBottom true; any lower position
                // gives false.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // True when the attached child is the only one, as happens at the first layout into an
        // empty list.
        if (listener != null && getChildCount() == 1) {
            listener.onInitComplete();
        }
    }

    /** A page scrolled off: isNext when the list moved forward past it. */
    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (listener != null && recyclerView != null) {
            listener.onPageRelease(scrollDelta >= 0, getPosition(view));
        }
    }
}
