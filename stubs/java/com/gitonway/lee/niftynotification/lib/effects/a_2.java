// Stand-in for niftynotification's BaseEffect (obfuscated a_2): runs a subclass's in/out animators (h/i) on a view; a = duration in ms.
package com.gitonway.lee.niftynotification.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class a_2 {
    public static final int DURATION = 700;
    public long a = DURATION;
    private AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void h(View view);

    protected abstract void i(View view);

    protected abstract long a(long duration);

    public void startSlideIn(View view) {
        reset(view);
        h(view);
        animatorSet.start();
    }

    public void startSlideOut(View view) {
        reset(view);
        i(view);
        animatorSet.start();
    }

    private void reset(View view) {
        animatorSet = new AnimatorSet();
        ViewHelper.setPivotX(view, view.getWidth() / 2.0f);
        ViewHelper.setPivotY(view, view.getHeight() / 2.0f);
    }

    public AnimatorSet getAnimator() {
        return animatorSet;
    }
}
