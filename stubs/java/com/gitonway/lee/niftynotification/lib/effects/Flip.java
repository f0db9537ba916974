// Stand-in for niftynotification's Flip effect: the view flips in and out around its X axis.
package com.gitonway.lee.niftynotification.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Flip extends BaseEffect {
    @Override
    protected void setInAnimation(View view) {
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(mDuration));
    }

    @Override
    protected void setOutAnimation(View view) {
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "rotationX", 0, 90).setDuration(mDuration));
    }

    @Override
    protected long getAnimDuration(long duration) {
        return duration;
    }
}
