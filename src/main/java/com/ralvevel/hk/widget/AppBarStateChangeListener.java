/*
 * Turns AppBarLayout offset updates into expanded, collapsed or in-between states and calls
 * onStateChanged only when the state changes.
 */
package com.ralvevel.hk.widget;

import com.google.android.material.appbar.AppBarLayout;

/**
 * appbar滑动状态更改监听器
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,//完全展开状态
        COLLAPSED,//折叠状态
        IDLE//中间状态
    }

    /**
     * Starting at IDLE means a first offset in the middle reports nothing.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout,State.EXPANDED);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout,State.COLLAPSED);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout,State.IDLE);
            }
            currentState = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
