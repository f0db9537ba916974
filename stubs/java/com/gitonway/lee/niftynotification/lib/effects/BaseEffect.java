// Stand-in for niftynotification's BaseEffect: runs a subclass's in/out animators (setInAnimation/setOutAnimation) on a view; mDuration = duration in ms.
package com.gitonway.lee.niftynotification.lib.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseEffect {
    public static final int DURATION = 700;
    public long mDuration = DURATION;
    private AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void setInAnimation(View view);

    protected abstract void setOutAnimation(View view);

    protected abstract long getAnimDuration(long duration);

    public void startSlideIn(View view) {
        reset(view);
        setInAnimation(view);
        animatorSet.start();
    }

    public void startSlideOut(View view) {
        reset(view);
        setOutAnimation(view);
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
