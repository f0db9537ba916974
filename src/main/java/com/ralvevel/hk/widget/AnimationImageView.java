/*
 * Wraps a CircleImageView in a frame that draws a spreading ring while playing. setEnablePlay
 * shrinks the image by a margin and starts an endless animator from 0 to 1; each update stores
 * progress and redraws. onDraw draws one circle that grows from the image edge toward the frame
 * edge while fading. A non-null animator is what marks playing for onDraw and the size handler.
 */
package com.ralvevel.hk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Avatar of a teacher who is live: a round image with rings spreading out from it and fading
 * while playing is enabled.
 */
public class AnimationImageView extends FrameLayout {
    private final CircleImageView imageView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public AnimationImageView(Context context) {
        this(context, null);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, and the ring is drawn there.
        setWillNotDraw(false);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#FFFF8A00"));
        imageView = new CircleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setEnablePlay(boolean enable) {
        // Any running animator is cancelled first, so repeated calls never leave two running.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        // Example: a 100px square at density 2 gets 100*0.12 + 4*2 = 20px on each side, leaving a
        // 60px image; at zero size only the 8px part applies.
        int inset = enable ? (int) (Math.min(getWidth(), getHeight()) * 0.12f + 4 * getResources().getDisplayMetrics().density) : 0;
        LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
        lp.setMargins(inset, inset, inset, inset);
        imageView.setLayoutParams(lp);
        if (enable) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1200);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Playing enabled before layout measured the inset on a zero size; it is taken again
        // after this layout pass, which would drop a new layout request made inside it.
        post(new Runnable() {
            @Override
            public void run() {
                // Re-runs only while playing, so a stopped view keeps its zero margin after a size
                // change.
                if (animator != null) {
                    setEnablePlay(true);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the updates and redraws once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float inner = imageView.getWidth() / 2f;
        // The outer radius stays one stroke width inside the frame edge so the ring is not
        // clipped.
        float outer = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        // For that view, inner is 30, the stroke is 4 and outer is 46; at progress 0.5 the ring
        // has radius 38 and alpha 127.
        ringPaint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawCircle(cx, cy, inner + (outer - inner) * progress, ringPaint);
    }
}
