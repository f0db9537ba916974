/*
 * Linear layout manager whose smooth scrolls stop with the target item centred in the list, at a
 * speed that rises with the distance between the start and target positions. smoothScrollToCenter
 * records both positions in static fields that the scroller reads, then starts the scroll.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Static, so the values are shared by all instances and remain from the last
     * smoothScrollToCenter call; a direct smoothScrollToPosition uses those old positions for its
     * speed.
     */
    static int targetPosition;
    static int fromPosition;


    public void smoothScrollToCenter(RecyclerView recyclerView, RecyclerView.State state, int fromPosition, int position) {
        CenterLayoutManager.fromPosition = fromPosition;
        CenterLayoutManager.targetPosition = position;
        smoothScrollToPosition(recyclerView, state, position);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position );
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {
        //设置平均速率
        private static float baseSpeed = 400f;

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        //计算让 item 居中所需的偏移
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the gap between the box centre and the view centre: a view spanning 100 to
            // 300 in a box from 0 to 1000 gives 500 − 200 = 300.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        //返回：滑过1px时经历的时间(ms)
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Farther jumps scroll faster per pixel: 400 over a 4-position jump at 440 dpi gives
            // 400 / 4 / 440 ≈ 0.23 ms per pixel. Equal start and target positions count as a 1-position jump.
            return baseSpeed/Math.max(1, Math.abs((targetPosition-fromPosition)))/displayMetrics.densityDpi;
        }

        //计算滚动过程所需时间
        @Override
        protected int calculateTimeForScrolling(int dx) {
            return super.calculateTimeForScrolling(dx);
        }

    }
}
