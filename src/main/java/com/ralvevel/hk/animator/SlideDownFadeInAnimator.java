/*
 * Drops the view 300 px from above into place while fading it in; the fade lasts 1.5 times
 * duration, which is 1050 ms at the default 700.
 */
package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideDownFadeInAnimator extends AnimatorBase {

    public SlideDownFadeInAnimator() {
    }


    @Override
    protected void animateView(View target) {

        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, "translationY", -300.0f, 0.0f).setDuration(duration), ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f).setDuration((duration * 3) / 2));
    }
}
