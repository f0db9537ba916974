/*
 * Notification effect that slides a view down 90 pixels into place while fading it in, and slides
 * it back up while fading it out. Each fade lasts one and a half times its slide: a 700 ms slide
 * gives a 1050 ms fade.
 */
package com.ralvevel.hk.utils;

import android.view.View;

import com.gitonway.lee.niftynotification.lib.effects.BaseEffect;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideDownEffect extends BaseEffect {
    /**
     * Copied from the base class's mDuration when the instance is built, so later changes to
     * mDuration do not reach these two values.
     */
    long enterDuration = mDuration;
    long exitDuration = enterDuration;

    @Override
    protected void setInAnimation(View view) {
        // Pivots affect only scaling and rotation, so they do not change these translation and
        // alpha animations.
        com.nineoldandroids.view.ViewHelper.setPivotX(view, 0f);
        com.nineoldandroids.view.ViewHelper.setPivotY(view, view.getHeight());
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "translationY", -90f, 0f).setDuration(enterDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(3 * enterDuration / 2));
    }


    @Override
    protected void setOutAnimation(View view) {
        com.nineoldandroids.view.ViewHelper.setPivotX(view, view.getWidth());
        com.nineoldandroids.view.ViewHelper.setPivotY(view, 0f);
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, -90f).setDuration(exitDuration),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(3 * exitDuration / 2));
    }

    @Override
    protected long getAnimDuration(long paramLong) {
        return paramLong;
    }
}
