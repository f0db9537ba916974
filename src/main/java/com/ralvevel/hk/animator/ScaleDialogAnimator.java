package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/** A dialog grows from three quarters of its size while fading in. */
public class ScaleDialogAnimator extends AnimatorBase {

    @Override
    protected void animateView(View target) {
        this.getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.75F, 1.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "scaleY", 0.75F, 1.0F).setDuration(this.duration), ObjectAnimator.ofFloat(target, "alpha", 0.0F, 1.0F).setDuration(this.duration));
    }
}
