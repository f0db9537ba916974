/*
 * Measures visible children into rows and keeps those rows, with each row's tallest height, for
 * onLayout. A row wraps when the next child, margins included, would pass the content width.
 * onLayout only reads what the last measure pass stored, so layout always follows measure. In
 * single-line mode the height counts only the first row, and children of later rows get an empty
 * box. The line-limit listener is called from inside onMeasure, so it can fire on every measure
 * pass.
 */
package com.ralvevel.hk.widget.flowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping to a new line when the width runs out. With
 * setItALine(true) only the first line is shown; the line-limit listener is told when everything
 * fits on that one line (nothing is hidden).
 */
public class FlowLayout extends ViewGroup {

    public interface OnLineLimitListener {
        void onLineLimit();
    }

    /**
     * Rows of children from the last measure, in child order; lineHeights holds one height per row
     * at the same index.
     */
    private final List<List<View>> lines = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();
    private boolean itALine;
    private OnLineLimitListener lineLimitListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItALine(boolean itALine) {
        this.itALine = itALine;
        requestLayout();
    }

    public void setDetermineWhetherALineCanBeDisplayed(OnLineLimitListener listener) {
        this.lineLimitListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row; otherwise a row may use the width
        // inside the padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        lines.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Margins are counted in every width and height below, so the layout params must be
            // MarginLayoutParams.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row breaks only once it holds a child, so a child wider than the whole row still
            // gets a row of its own. Example: max 300, row at 250, next child 80 wide gives 330 >
            // 300, so the 250 row closes and the child starts a new one.
            if (lineWidth + childWidth > maxLineWidth && !line.isEmpty()) {
                lines.add(line);
                lineHeights.add(lineHeight);
                width = Math.max(width, lineWidth);
                line = new ArrayList<>();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last open row is never closed inside the loop, so it is added here.
        if (!line.isEmpty()) {
            lines.add(line);
            lineHeights.add(lineHeight);
            width = Math.max(width, lineWidth);
        }
        // Zero rows and one row both count as fitting.
        if (lineLimitListener != null && lines.size() <= 1) {
            lineLimitListener.onLineLimit();
        }
        int shownLines = itALine ? Math.min(1, lines.size()) : lines.size();
        int height = 0;
        for (int i = 0; i < shownLines; i++) {
            height += lineHeights.get(i);
        }
        // An exact width is taken as given; otherwise the widest row plus padding is reported,
        // while the height goes through resolveSize.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            boolean shown = !itALine || i == 0;
            int left = getPaddingLeft();
            for (View child : lines.get(i)) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                if (!shown) {
                    // Rows past the first in single-line mode get a zero-size box, so they take no
                    // room and cannot be seen.
                    child.layout(0, 0, 0, 0);
                    continue;
                }
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin;
                child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            if (shown) {
                top += lineHeights.get(i);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
