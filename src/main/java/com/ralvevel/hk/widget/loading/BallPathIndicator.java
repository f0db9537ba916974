/*
 * Draws three stroked circles that chase one another around the same triangle inside the
 * indicator. createAnimators gives each ball an X and a Y animator with the same 2000 ms linear,
 * endlessly repeating cycle. Their listeners write into slot i of translateX and translateY and
 * request a redraw, and drawIndicator reads those slots. The listeners are registered with
 * LoadingIndicator, which attaches them only when the animation starts.
 */
package com.ralvevel.hk.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class BallPathIndicator extends LoadingIndicator{

    /**
     * The slots are 0 until the first update, so before then all balls are drawn at the canvas
     * origin.
     */
    float[] translateX=new float[3];
    float[] translateY=new float[3];

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        // This changes the shared paint from the base class's FILL default to a 3px stroke, and
        // the paint stays that way for later draws.
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 3; ++i) {
            // save/restore keeps each translation from adding onto the previous ball's
            // translation.
            canvas.save();
            canvas.translate(translateX[i],translateY[i]);
            // The radius uses integer division of the width: a 100px wide indicator gives radius
            // 10.
            canvas.drawCircle(0, 0, getIndicatorWidth() / 10, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> animators=new ArrayList<>();
        // Both insets come from the width and are fixed here. Because the base class creates
        // animators only once, later bounds changes do not move the path. With width 100 the inset
        // is 20.
        float divider=getIndicatorWidth()/5;
        float dividerHeight=getIndicatorWidth()/5;
        for (int i = 0; i < 3; i++) {
            ValueAnimator translateXAnim, translateYAnim;
            // Ball 0 visits (w/2, d), then (w-d, h-d), then (d, h-d), then back, a triangle with
            // its apex at the top. With w = h = 100 the corners are (50,20), (80,80) and (20,80).
            translateXAnim = ValueAnimator.ofFloat(getIndicatorWidth() / 2, getIndicatorWidth() - divider, divider, getIndicatorWidth() / 2);
            if (i == 1) {
                // Balls 1 and 2 follow the same triangle in the same direction but start one and
                // two corners further on, so the three stay evenly spaced.
                translateXAnim = ValueAnimator.ofFloat(getIndicatorWidth() - divider, divider, getIndicatorWidth() / 2, getIndicatorWidth() - divider);
            } else if (i == 2) {
                translateXAnim = ValueAnimator.ofFloat(divider, getIndicatorWidth() / 2, getIndicatorWidth() - divider, divider);
            }

            translateYAnim = ValueAnimator.ofFloat(dividerHeight, getIndicatorHeight() - dividerHeight, getIndicatorHeight() - dividerHeight, dividerHeight);
            if (i == 1) {
                translateYAnim = ValueAnimator.ofFloat(getIndicatorHeight() - dividerHeight, getIndicatorHeight() - dividerHeight, dividerHeight, getIndicatorHeight() - dividerHeight);
            } else if (i == 2) {
                translateYAnim = ValueAnimator.ofFloat(getIndicatorHeight() - dividerHeight, dividerHeight, getIndicatorHeight() - dividerHeight, getIndicatorHeight() - dividerHeight);
            }

            // A copy of the loop counter that the anonymous listeners can capture, since Java
            // requires it to be effectively final.
            int index = i;
            translateXAnim.setDuration(2000);
            translateXAnim.setInterpolator(new LinearInterpolator());
            translateXAnim.setRepeatCount(ValueAnimator.INFINITE);
            // Only registered here; the base class adds the listener when start runs, so no
            // redraws happen before then.
            addUpdateListener(translateXAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    translateX[index]=(float)valueAnimator.getAnimatedValue();
                    invalidateIndicator();
                }
            });

            translateYAnim.setDuration(2000);
            translateYAnim.setInterpolator(new LinearInterpolator());
            translateYAnim.setRepeatCount(ValueAnimator.INFINITE);
            addUpdateListener(translateYAnim,new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    translateY[index]=(float)valueAnimator.getAnimatedValue();
                    invalidateIndicator();
                }
            });

            animators.add(translateXAnim);
            animators.add(translateYAnim);
        }
        return animators;
    }
}
