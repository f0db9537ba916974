/*
 * Draws a 30-pixel dot and moves it along a quadratic Bézier curve by setting its X and Y on each
 * animation frame. Callers set both points, add the view to a parent, then call
 * startBeizerAnimation. When the 800 ms run ends, the view removes itself and hides the given
 * layout.
 */
package com.ralvevel.hk.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.ralvevel.hk.R;

/**
 * A small dot that flies on a curve from a start point to an end point (window coordinates),
 * then removes itself and hides the layout it was flying to.
 */
public class ShoppingCartAnimationView extends View {
    private static final int RADIUS = 15;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Point startPosition;
    private Point endPosition;

    public ShoppingCartAnimationView(Context context) {
        super(context);
        paint.setColor(ContextCompat.getColor(context, R.color.priceColor));
    }

    public void setStartPosition(Point startPosition) {
        this.startPosition = startPosition;
    }

    public void setEndPosition(Point endPosition) {
        this.endPosition = endPosition;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(RADIUS * 2, RADIUS * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(RADIUS, RADIUS, RADIUS, paint);
    }

    /** Quadratic curve through a control point above the midpoint. */
    public void startBeizerAnimation(final View targetLayout) {
        final float controlX = (startPosition.x + endPosition.x) / 2f;
        // The control point sits 200 px above the higher point, since screen y grows downward; for
        // start (100, 800) and end (500, 300) it is (300, 100).
        final float controlY = Math.min(startPosition.y, endPosition.y) - 200f;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // At t = 0.5 with those points, x = 25 + 150 + 125 = 300 and y = 200 + 50 + 75 = 325;
            // setX and setY place the dot's top-left corner in its parent's frame.
            setX(u * u * startPosition.x + 2 * t * u * controlX + t * t * endPosition.x);
            setY(u * u * startPosition.y + 2 * t * u * controlY + t * t * endPosition.y);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(ShoppingCartAnimationView.this);
                }
                // Runs even when the view had no ViewGroup parent to leave.
                targetLayout.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
}
