/*
 * Lets callers hand SmartRefreshLayout a single listener object for header, footer, refresh and
 * load-more events without writing every callback.
 */
package com.ralvevel.hk.utils;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * Gives every OnMultiPurposeListener callback an empty body. Subclasses override only the events
 * they need, and any callback left alone is silently ignored. That includes onRefresh and
 * onLoadMore, so refresh and load-more work must be overridden explicitly.
 */
public class EmptyRefreshListener implements OnMultiPurposeListener {
    /**
     * The header and footer release, move, animate and finish callbacks carry drag percent and
     * offset values. Only subclasses that draw custom visuals need to override them.
     */
    @Override
    public void onHeaderReleased(RefreshHeader header, int fromVisibility, int second) {

    }

    @Override
    public void onFooterReleased(RefreshFooter footerView, int fromVisibility, int second) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footerView, int fromVisibility, int second) {

    }

    @Override
    public void onHeaderFinish(RefreshHeader header, boolean moveForward) {

    }

    @Override
    public void onFooterMoving(RefreshFooter footerView, boolean success, float percent, int fromVisibility, int second, int end) {

    }

    @Override
    public void onHeaderMoving(RefreshHeader header, boolean success, float percent, int fromVisibility, int second, int end) {

    }

    @Override
    public void onFooterFinish(RefreshFooter footerView, boolean moveForward) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int fromVisibility, int second) {

    }

    /**
     * Subclasses that enable refresh or load-more override these two to start the actual data
     * request.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * Receives each refresh state transition with both the old and the new state, which are never
     * null per the annotations.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
