/*
 * Draws a rounded track over the whole view, then one rounded cell on it at the current position,
 * the width split evenly by the cell count.
 */
package com.ralvevel.hk.widget.loading.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator under a carousel: a track split into cells, one per page, with the current cell
 * drawn in the highlight colour.
 */
public class BannerIndicatorView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int cellCount = 1;
    private int currentPosition;

    public BannerIndicatorView(Context context) {
        this(context, null);
    }

    public BannerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#FFE1E3E8"));
        cellPaint.setColor(Color.parseColor("#FFFF8A00"));
    }

    public void setCellCount(int cellCount) {
        // At least one cell, so onDraw never divides by zero.
        this.cellCount = Math.max(1, cellCount);
        invalidate();
    }

    public void setCurrentPosition(int currentPosition) {
        // Only the low end is clamped here; onDraw caps the top at the last cell.
        this.currentPosition = Math.max(0, currentPosition);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // With wrap_content the size is 40 by 3 dp, kept within any limit the parent sets.
        setMeasuredDimension(resolveSize((int) (40 * density), widthMeasureSpec), resolveSize((int) (3 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float cellWidth = getWidth() / (float) cellCount;
        int position = Math.min(cellCount - 1, currentPosition);
        // Example: width 120 and 4 cells give 30 per cell; position 2 fills 60 to 90.
        rect.set(cellWidth * position, 0, cellWidth * (position + 1), getHeight());
        canvas.drawRoundRect(rect, radius, radius, cellPaint);
    }
}
