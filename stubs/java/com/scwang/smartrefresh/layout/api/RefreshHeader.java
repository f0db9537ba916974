// Stand-in for SmartRefreshLayout 1.x RefreshHeader: the header view the layout moves and tells about each phase of a refresh.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Returns how long (ms) the layout waits before closing the header. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
