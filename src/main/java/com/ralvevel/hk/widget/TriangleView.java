/*
 * Reads its colour and direction once from XML attributes. On every draw it rebuilds a triangle
 * path spanning the view's full width and height and fills it.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ralvevel.hk.R;

/**
 * Small arrow of a bubble popup: a filled triangle pointing up (tv_pointUp, the default) or down,
 * filling the view.
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final boolean pointUp;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are white and pointing up, and the TypedArray is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
        paint.setColor(ta.getColor(R.styleable.TriangleView_tv_color, Color.WHITE));
        pointUp = ta.getBoolean(R.styleable.TriangleView_tv_pointUp, true);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The reset clears the previous outline before the current size is traced.
        path.reset();
        if (pointUp) {
            // Puts the apex at top centre and the base along the bottom edge, and the other branch
            // mirrors this with the base on top.
            path.moveTo(w / 2f, 0);
            path.lineTo(w, h);
            path.lineTo(0, h);
        } else {
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w / 2f, h);
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
