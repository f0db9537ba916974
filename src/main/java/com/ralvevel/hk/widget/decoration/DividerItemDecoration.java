/*
 * getItemOffsets reserves size pixels after each item that hasLineAfter accepts, and before the
 * first item when asked. onDraw paints rectangles of the colour exactly into that reserved space,
 * just outside the item's margins. Both use the same rules, so each painted line fills its gap.
 */
package com.ralvevel.hk.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Line between the items of a linear list: orientation 1 (vertical list) draws horizontal lines
 * under the items, 0 (horizontal list) vertical lines after them. Colour is a colour resource,
 * size in dp. The last item gets no line unless asked; a line above the first only when asked.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean includeFirstDivider;
    private boolean includeLastDivider;

    public DividerItemDecoration(Context context, int orientation, int colorRes, int sizeDp) {
        // Compared with RecyclerView.VERTICAL, and any other value is treated as horizontal.
        this.orientation = orientation;
        this.size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Nothing is redrawn here, and the flags are read at the next offset and draw passes.
     */
    public void setIncludeFirstDivider(boolean includeFirstDivider) {
        this.includeFirstDivider = includeFirstDivider;
    }

    public void setIncludeLastDivider(boolean includeLastDivider) {
        this.includeLastDivider = includeLastDivider;
    }

    private boolean hasLineAfter(int position, int count) {
        // Views without an adapter position, such as ones being removed, get no line. With 5
        // items, positions 0–3 get one, and position 4 gets one only with includeLastDivider.
        return position != RecyclerView.NO_POSITION && (position < count - 1 || includeLastDivider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Before is the top gap in a vertical list and the left gap in a horizontal one.
        int before = position == 0 && includeFirstDivider ? size : 0;
        int after = hasLineAfter(position, count) ? size : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // Lines span the list's width inside its padding, not just the item's width.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (position == 0 && includeFirstDivider) {
                    // The line sits just above the item's top margin, filling the space reserved
                    // before the first item.
                    int bottom = child.getTop() - params.topMargin;
                    c.drawRect(left, bottom - size, right, bottom, paint);
                }
                if (hasLineAfter(position, count)) {
                    // Starts below the bottom margin, in the gap reserved by getItemOffsets.
                    int top = child.getBottom() + params.bottomMargin;
                    c.drawRect(left, top, right, top + size, paint);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (position == 0 && includeFirstDivider) {
                    // These are the horizontal counterparts, with lines running the list's height
                    // inside its padding, left of the first item and right of the others.
                    int right = child.getLeft() - params.leftMargin;
                    c.drawRect(right - size, top, right, bottom, paint);
                }
                if (hasLineAfter(position, count)) {
                    int left = child.getRight() + params.rightMargin;
                    c.drawRect(left, top, left + size, bottom, paint);
                }
            }
        }
    }
}
