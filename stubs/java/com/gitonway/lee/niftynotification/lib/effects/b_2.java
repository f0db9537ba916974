// Stand-in for niftynotification's Flip effect (obfuscated b_2): the view flips in and out around its X axis.
package com.gitonway.lee.niftynotification.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class b_2 extends a_2 {
    @Override
    protected void h(View view) {
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(a));
    }

    @Override
    protected void i(View view) {
        getAnimator().playTogether(ObjectAnimator.ofFloat(view, "rotationX", 0, 90).setDuration(a));
    }

    @Override
    protected long a(long duration) {
        return duration;
    }
}
