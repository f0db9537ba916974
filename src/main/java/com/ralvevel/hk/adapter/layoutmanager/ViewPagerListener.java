/*
 * Callbacks sent by ViewPagerLayoutManager: first page attached, page settled, and page detached
 * with its scroll direction.
 */
package com.ralvevel.hk.adapter.layoutmanager;

/** Page events of ViewPagerLayoutManager. */
public interface ViewPagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
