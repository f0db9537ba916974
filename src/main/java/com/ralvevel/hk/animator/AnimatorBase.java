package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * Subclasses add their animators in animateView. The pivot is centred before them.
 */
public abstract class AnimatorBase {

    /**
     * In milliseconds.
     */
    private static final int DEFAULT_DURATION = 700;
    /**
     * One set per instance, reused by every animate call.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = DEFAULT_DURATION;

    public AnimatorBase() {
    }

    /**
     * Passes half the measured size, e.g. 200x100 gives 100 and 50. An unmeasured view gives 0 for
     * both.
     */
    public void centerPivot(View target) {
        ViewHelper.setPivotX(target, (float) target.getMeasuredWidth() / 2.0F);
        ViewHelper.setPivotY(target, (float) target.getMeasuredHeight() / 2.0F);
    }

    public void animate(View target) {
        this.centerPivot(target);
        this.animateView(target);
        this.animatorSet.start();
    }

    protected abstract void animateView(View target);

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
