package com.ralvevel.hk.utils.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The back-to-top button's show/hide, and the drop-down arrows of the filter bars, which point up
 * while their panel is open and down when it closes.
 */
public class FabAnimations {
    private static final long DURATION = 200;

    public static void showFab(FloatingActionButton fab) {
        fab.show();
    }

    public static void hideFab(FloatingActionButton fab) {
        fab.hide();
    }

    public static void show(FloatingActionButton fab) {
        showFab(fab);
    }

    public static void hide(FloatingActionButton fab) {
        hideFab(fab);
    }

    public static void showButton(FloatingActionButton fab) {
        showFab(fab);
    }

    public static void hideButton(FloatingActionButton fab) {
        hideFab(fab);
    }

    public static void showWithAnim(FloatingActionButton fab) {
        showFab(fab);
    }

    public static void hideWithAnim(FloatingActionButton fab) {
        hideFab(fab);
    }

    private static void rotateTo(View view, float degrees) {
        view.animate().rotation(degrees).setDuration(DURATION).start();
    }

    /** Arrow up: its panel opened. */
    public static void openArrow(Context context, ImageView arrow) {
        rotateTo(arrow, 180f);
    }

    /** Arrow down: its panel closed. */
    public static void closeArrow(Context context, ImageView arrow) {
        rotateTo(arrow, 0f);
    }

    public static void arrowUp(Context context, ImageView arrow) {
        openArrow(context, arrow);
    }

    public static void arrowDown(Context context, ImageView arrow) {
        closeArrow(context, arrow);
    }

    public static void rotateArrow(Context context, ImageView arrow) {
        openArrow(context, arrow);
    }

    public static void rotateArrowBack(Context context, ImageView arrow) {
        closeArrow(context, arrow);
    }

    /** type names which bar's arrow it is; every arrow turns the same way. */
    public static void rotateUp(int type, Context context, ImageView arrow) {
        openArrow(context, arrow);
    }

    public static void rotateDown(int type, Context context, ImageView arrow) {
        closeArrow(context, arrow);
    }

    public static void animateOpen(int type, Context context, ImageView arrow) {
        openArrow(context, arrow);
    }

    public static void animateClose(int type, Context context, ImageView arrow) {
        closeArrow(context, arrow);
    }

    /** One full turn, e.g. the "change batch" icon while the next batch loads. */
    public static void rotateView(ImageView view) {
        view.setRotation(0f);
        view.animate().rotationBy(360f).setDuration(500).start();
    }
}
