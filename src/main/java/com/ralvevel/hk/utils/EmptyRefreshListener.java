package com.ralvevel.hk.utils;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

import refreshapi.RefreshFooterApi;
import refreshapi.RefreshHeaderApi;
import refreshapi.RefreshLayoutApi;
import refreshlistener.RefreshMultiListener;

/**
 * Gives every RefreshMultiListener callback an empty body. Subclasses override only the events
 * they need, and any callback left alone is silently ignored. That includes onRefresh and
 * onLoadMore, so refresh and load-more work must be overridden explicitly.
 */
public class EmptyRefreshListener implements RefreshMultiListener {
    @Override
    public void onHeaderReleased(RefreshHeaderApi header, int fromVisibility, int second) {

    }

    @Override
    public void onFooterReleased(RefreshFooterApi footerView, int fromVisibility, int second) {

    }

    @Override
    public void onFooterStartAnimator(RefreshFooterApi footerView, int fromVisibility, int second) {

    }

    @Override
    public void onHeaderFinish(RefreshHeaderApi header, boolean moveForward) {

    }

    @Override
    public void onFooterMoving(RefreshFooterApi footerView, boolean success, float percent, int fromVisibility, int second, int end) {

    }

    @Override
    public void onHeaderMoving(RefreshHeaderApi header, boolean success, float percent, int fromVisibility, int second, int end) {

    }

    @Override
    public void onFooterFinish(RefreshFooterApi footerView, boolean moveForward) {

    }

    @Override
    public void onHeaderStartAnimator(RefreshHeaderApi header, int fromVisibility, int second) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayoutApi refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayoutApi refreshLayout) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayoutApi refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }
}
