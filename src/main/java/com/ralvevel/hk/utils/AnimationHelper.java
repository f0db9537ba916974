/*
 * Plays a 300 ms slide-and-fade on a view. Sliding in moves the view from one view-height above
 * its place down to its place while alpha goes from 0 to 1; sliding out reverses both.
 */
package com.ralvevel.hk.utils;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/** Slides a top banner down into view and back up out of it; getAnimator is the latest run. */
public class AnimationHelper {
    private static final long DURATION = 300;
    private AnimatorSet animator = new AnimatorSet();

    private void run(View view, float fromY, float toY, float fromAlpha, float toAlpha) {
        // Each run makes a new set, so getAnimator returns only the latest one. A view not yet
        // laid out has height 0, so it only fades.
        animator = new AnimatorSet();
        animator.playTogether(ObjectAnimator.ofFloat(view, "translationY", fromY, toY),
                ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha));
        animator.setDuration(DURATION);
        animator.start();
    }

    public void animateIn(View view) {
        run(view, -view.getHeight(), 0f, 0f, 1f);
    }

    public void animateOut(View view) {
        run(view, 0f, -view.getHeight(), 1f, 0f);
    }

    public Animator getAnimator() {
        return animator;
    }
}
