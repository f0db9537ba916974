/*
 * Scales a view up to 1.3 over 120 ms and back to 1 over another 120 ms. The other methods are
 * aliases.
 */
package com.ralvevel.hk.utils;

import android.view.View;

/** The short grow-and-settle bounce of a like or collect button when it is tapped. */
public class ViewAnimUtils {

    public static void playClickAnimation(View view) {
        // Cancelling and resetting the scale first makes a quick second tap restart from full size
        // rather than mid-bounce.
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(120)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(120).start())
                .start();
    }

    public static void playLikeAnimation(View view) {
        playClickAnimation(view);
    }

    public static void animate(View view) {
        playClickAnimation(view);
    }

    public static void animateLike(View view) {
        playClickAnimation(view);
    }

    public static void startAnim(View view) {
        playClickAnimation(view);
    }
}
