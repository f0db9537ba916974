package com.ralvevel.hk.listener;

/** Taps on the tabs of a SlidingTabLayout: a tab that changes the page, or the current tab again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
