/*
 * Base for one-shot view entrance animations on the nineoldandroids library. Each animate call
 * swaps in a fresh AnimatorSet, copies the old set's listeners, centres the pivot, lets the
 * subclass fill the set in animateView and then starts it. Subclasses read duration and add their
 * animators through getAnimatorSet.
 */
package com.ralvevel.hk.animator;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class AnimatorBase {

    private static final int DEFAULT_DURATION = 700;
    /**
     * Replaced with a fresh set on every animate call; its listeners carry over.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    protected long duration = DEFAULT_DURATION;

    public AnimatorBase() {
    }

    public void centerPivot(View target) {
        // Uses the measured size, so a view that has not been measured gets a pivot of 0,0.
        ViewHelper.setPivotX(target, (float) target.getMeasuredWidth() / 2.0F);
        ViewHelper.setPivotY(target, (float) target.getMeasuredHeight() / 2.0F);
    }

    /**
     * Order matters: the new set must be in place before animateView, which fetches it through
     * getAnimatorSet.
     */
    public void animate(View target) {
        AnimatorSet previous = this.animatorSet;
        this.animatorSet = new AnimatorSet();
        if (previous.getListeners() != null) {
            for (com.nineoldandroids.animation.Animator.AnimatorListener listener : previous.getListeners()) {
                this.animatorSet.addListener(listener);
            }
        }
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
