/*
 * On each draw it computes the content rectangle inside the padding, builds a circle or
 * rounded-rectangle path over it and clips the canvas to that path. ImageView then draws inside
 * the clip, optionally over a grey fill. Radius and shape come from XML attributes first and can
 * be changed later by the setters, each of which triggers a redraw.
 */
package com.ralvevel.hk.widget.cirimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralvevel.hk.R;

/**
 * ImageView clipped to a rounded rectangle (corner radius in dp from code) or, with
 * siv_circle, to a circle; optionally on a light grey placeholder background.
 */
public class ShapeImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private boolean circle;
    private boolean bgTransparent = true;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
        // The XML value is already in pixels, while setCornerRadius takes dp.
        cornerRadius = ta.getDimension(R.styleable.ShapeImageView_siv_radius, 0);
        circle = ta.getBoolean(R.styleable.ShapeImageView_siv_circle, false);
        ta.recycle();
        bgPaint.setColor(Color.parseColor("#FFF3F3F6"));
    }

    protected void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setCornerRadius(int radiusDp) {
        // For example, 8 dp at density 2 gives 16 px.
        this.cornerRadius = radiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /** False draws a light grey tile under the image (seen while it loads). */
    public void setBgTransparent(boolean bgTransparent) {
        this.bgTransparent = bgTransparent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (circle) {
            // The radius is half the shorter side, so a 100 × 60 content area gives a 30 px circle
            // centred in it.
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring keeps the clip from reaching anything drawn after this view's
        // content.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        if (!bgTransparent) {
            // Drawn inside the clip and before the image, so it only shows through transparent
            // parts of the image.
            canvas.drawRect(bounds, bgPaint);
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
