/*
 * Reserves space around each cell in getItemOffsets, working out the cell's column and span from
 * its layout params. In onDraw it paints the reserved strips with the colour, but only when one
 * was given.
 */
package com.ralvevel.hk.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Gaps of sizeDp between the cells of a grid, filled with a colour resource (transparent when no
 * colour is given). Cells of one row share the gap so all keep the same width; no gap on the
 * outer edges.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    protected final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean drawColor;

    public DividerGridItemDecoration(Context context, int sizeDp) {
        // Converts dp to pixels, rounding to nearest, so 1 dp at density 2.75 gives 3 px.
        this.size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.drawColor = false;
    }

    public DividerGridItemDecoration(Context context, int colorRes, int sizeDp) {
        this.size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        this.drawColor = true;
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        }
        // Any other layout manager is treated as a single column.
        return 1;
    }

    /** Column of the cell and the number of columns it spans. */
    protected int[] spanInfo(RecyclerView parent, View view) {
        Object lp = view.getLayoutParams();
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            return new int[]{glp.getSpanIndex(), glp.getSpanSize()};
        }
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
            // A full-span staggered item covers every column.
            return new int[]{slp.getSpanIndex(), slp.isFullSpan() ? getSpanCount(parent) : 1};
        }
        // Views with other layout params count as one cell in column 0.
        return new int[]{0, 1};
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int[] info = spanInfo(parent, view);
        int column = info[0];
        int last = column + info[1] - 1;
        // Left takes the column's share of one gap and right takes the rest, so each cell loses
        // (spanCount-1)·size/spanCount in total. With 3 columns and size 30, column 0 gets 0 left
        // and 20 right, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every cell, the last
        // row included, gets size below.
        int left = column * size / spanCount;
        int right = size - (last + 1) * size / spanCount;
        outRect.set(left, 0, right, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!drawColor) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect gap = new Rect();
            parent.getDecoratedBoundsWithMargins(child, gap);
            // Fills the strip below the cell across its full decorated width, then the strips left
            // and right of it, using bounds that include margins.
            c.drawRect(gap.left, child.getBottom(), gap.right, gap.bottom, paint);
            c.drawRect(gap.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), gap.right, child.getBottom(), paint);
        }
    }
}
