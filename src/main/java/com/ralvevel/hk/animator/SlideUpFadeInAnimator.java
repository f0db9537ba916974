/*
 * Raises the view from 300 px below into place while fading it in; the fade takes 1.5 times
 * duration, so it outlasts the slide.
 */
package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideUpFadeInAnimator extends AnimatorBase {

    public SlideUpFadeInAnimator() {
    }

    @Override
    protected void animateView(View target) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "translationY", 300.0F, 0.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F).setDuration(this.duration * 3L / 2L));
    }
}
