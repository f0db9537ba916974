package com.ralvevel.hk.widget;

import android.view.View;
import android.view.animation.Animation;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Does the same as the listener in hideButton, but for view Animation. It sets animating during
 * the hide and sets the button INVISIBLE when the hide ends.
 */
class HideAnimationListener implements Animation.AnimationListener {

    final ScrollAwareFABBehavior behavior;
    final FloatingActionButton button;

    HideAnimationListener(ScrollAwareFABBehavior behavior, FloatingActionButton button) {
        this.behavior = behavior;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        behavior.animating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // NO OP
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        behavior.animating = false;
        button.setVisibility(View.INVISIBLE);
    }

}
