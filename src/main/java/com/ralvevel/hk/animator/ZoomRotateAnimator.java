/*
 * Brings the view in from double size, 25 degrees of rotation and 80 px to the right, easing each
 * to normal over duration. It fades in over 1.5 times duration, for example 1050 ms at the default
 * 700.
 */
package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomRotateAnimator extends AnimatorBase {

    public ZoomRotateAnimator() {
    }

    @Override
    protected void animateView(View target) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 2.0F, 1.5F, 1.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "scaleY", 2.0F, 1.5F, 1.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "rotation", 25.0F, 0.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "translationX", 80.0F, 0.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F).setDuration(this.duration * 3L / 2L));
    }
}
