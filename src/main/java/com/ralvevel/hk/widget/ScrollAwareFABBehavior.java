/*
 * Hides a floating action button with a shrink-and-fade animation when vertical nested scrolling
 * moves content one way, and brings it back when it moves the other way. CoordinatorLayout
 * delivers the scroll events: onStartNestedScroll accepts vertical scrolls, and onNestedScroll
 * picks hide or show from the sign of dyConsumed. The animating flag is set while a hide runs, so
 * repeated scroll events during that hide do not start it again.
 */
package com.ralvevel.hk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Package-visible so that HideAnimationListener can update it, as the hide listener here does.
     */
    boolean animating = false;

    /**
     * This two-argument signature is what CoordinatorLayout needs to create the behavior from a
     * layout_behavior attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    private void showButton(FloatingActionButton button) {
        button.setVisibility(View.VISIBLE);
        // The same animator is reused per view. Clearing the listener stops the hide listener from
        // firing at the end of a show and setting the button INVISIBLE.
        ViewCompat.animate(button).scaleX(1f).scaleY(1f).alpha(1f).setInterpolator(interpolator)
                .withLayer().setListener(null).start();
    }

    private void hideButton(FloatingActionButton button) {
        ViewCompat.animate(button).scaleX(0f).scaleY(0f).alpha(0f).setInterpolator(interpolator)
                .withLayer().setListener(new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationStart(View view) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(View view) {
                animating = false;
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(View view) {
                animating = false;
            }
        }).start();
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        // Hide or show the button only when the content is scrolled up or down,
        // but not when scrolled left or right
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if (dyConsumed > 0 && !this.animating && child.getVisibility() == View.VISIBLE) {
            hideButton(child);
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            showButton(child);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild, View target,
                                       int nestedScrollAxes) {
        // Only a purely vertical axis value is accepted here; any other value is left to the
        // superclass.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }
}
