/*
 * Draws starCount stars from one reusable Path, each filled, empty or half filled according to the
 * star value, and sizes itself to fit them. Attributes set the count, size, gap, colors and
 * starting value, and setStar clamps the value and redraws. Touch handling turns an x position
 * into a whole star number, sets it and notifies the listener only when it changed.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralvevel.hk.R;

/**
 * A row of stars showing a score (whole stars, or a half star when the score has a fraction of
 * .5 or more). When clickable, tapping or dragging sets the score to the star touched and tells
 * the listener (clickable comes from android:clickable or setClickable).
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private int starCount;
    private float starSize;
    private float starPadding;
    private float star;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = ta.getInt(R.styleable.RatingBar_starCount, 5);
        starSize = ta.getDimension(R.styleable.RatingBar_starImageSize, 16 * density);
        starPadding = ta.getDimension(R.styleable.RatingBar_starPadding, 4 * density);
        // starStep gives the starting value, and unlike setStar it is not clamped here.
        star = ta.getFloat(R.styleable.RatingBar_starStep, 0);
        fillPaint.setColor(ta.getColor(R.styleable.RatingBar_starFillColor, Color.parseColor("#FFFFB600")));
        emptyPaint.setColor(ta.getColor(R.styleable.RatingBar_starEmptyColor, Color.parseColor("#FFE1E3E8")));
        ta.recycle();
    }

    public void setStar(float star) {
        // Clamped to 0..starCount: with 5 stars, 7 becomes 5 and -1 becomes 0.
        this.star = Math.max(0, Math.min(starCount, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With the defaults at density 2 this is 5*32 + 4*8 = 192px wide and 32px high, plus
        // padding; resolveSize lets the parent's spec override it.
        int width = (int) (starCount * starSize + (starCount - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int whole = (int) star;
        // Example: 3.6 fills stars 0 to 2, half fills star 3 and leaves star 4 empty, while 3.4
        // fills three stars and leaves the rest empty.
        boolean half = star - whole >= 0.5f;
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left, getPaddingTop());
            if (i < whole) {
                canvas.drawPath(starPath, fillPaint);
            } else if (i == whole && half) {
                // The empty shape is drawn first, then the fill clipped to the left half of the
                // star's box, so the right half stays empty.
                canvas.drawPath(starPath, emptyPaint);
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starSize / 2, getPaddingTop() + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            } else {
                canvas.drawPath(starPath, emptyPaint);
            }
        }
    }

    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        // Ten points 36 degrees apart, starting straight up, alternate between the outer radius
        // and an inner radius of 0.4 of it to make five tips.
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Example: with 32px stars and 8px gaps, x = 90 gives 90/40 = 2, so star 3. A touch in
            // a gap counts for the star to its left, and touches past either end are clamped to 1
            // or starCount.
            int touched = (int) (x / (starSize + starPadding)) + 1;
            touched = Math.max(1, Math.min(starCount, touched));
            // The float value is compared with a whole number, so a half value such as 2.5 always
            // counts as changed.
            if (touched != star) {
                setStar(touched);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChanged(touched);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // performClick on UP runs the standard click handling, such as a click listener.
                performClick();
            }
        }
        // Returning true for every event while clickable keeps the MOVE and UP events coming after
        // DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
