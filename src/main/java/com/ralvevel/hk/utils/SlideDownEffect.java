package com.ralvevel.hk.utils;

import android.view.View;

import com.gitonway.lee.niftynotification.lib.effects.a_2;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideDownEffect extends a_2 {
    /**
     * The exit duration reuses the enter duration as read at construction.
     */
    long enterDuration = a;
    long exitDuration = enterDuration;

    @Override
    protected void h(View view) {
        com.nineoldandroids.view.a_2.p(view, 0f);
        com.nineoldandroids.view.a_2.q(view, view.getHeight());
        // Slides down from 90 px above its resting place. The fade runs 1.5 times as long, e.g.
        // 600 ms of fade for a 400 ms slide.
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "translationY", -90f, 0f).setDuration(enterDuration),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(3 * enterDuration / 2));
    }


    @Override
    protected void i(View view) {
        com.nineoldandroids.view.a_2.p(view, view.getWidth());
        com.nineoldandroids.view.a_2.q(view, 0f);
        // Mirrors the entry: moves back up 90 px while fading out over 1.5 times the duration.
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, -90f).setDuration(exitDuration),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(3 * exitDuration / 2));
    }

    @Override
    protected long a(long paramLong) {
        return paramLong;
    }
}
