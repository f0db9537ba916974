/*
 * Shakes the view sideways over duration, passing evenly through every listed translationX value,
 * swinging between -25 and 25 px and ending at 0.
 */
package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class TranslateXAnimator extends AnimatorBase {

    public TranslateXAnimator() {
    }

    @Override
    protected void animateView(View target) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "translationX", 0.0F, 0.1F, -25.0F, 0.26F, 25.0F, 0.42F, -25.0F, 0.58F, 25.0F, 0.74F, -25.0F, 0.9F, 1.0F, 0.0F).setDuration(this.duration));
    }
}
