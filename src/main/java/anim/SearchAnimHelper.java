/*
 * Drives the expand and collapse of a search input. show hides the icon, fades the background from
 * transparent to opaque and grows the input layout's width. hide reverses the fade and the width,
 * then restores the icon. Both steps use one shared duration, so the fade and the width change
 * finish together; the two widths come from the caller as layout-param widths in pixels.
 */
package anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Opens the search box from the search icon: the input widens from its current width to the
 * expanded width while the dim background fades in; hide runs it back and shows the icon again.
 */
public class SearchAnimHelper {
    private static final long DURATION = 300;
    private final EditText editText;
    private final LinearLayout inputLayout;
    private final RelativeLayout searchIconLayout;
    private final View bgView;
    private final int expandedWidth;
    private final int collapsedWidth;

    public SearchAnimHelper(EditText editText, LinearLayout inputLayout, RelativeLayout searchIconLayout,
                            View bgView, int expandedWidth, int collapsedWidth) {
        this.editText = editText;
        this.inputLayout = inputLayout;
        this.searchIconLayout = searchIconLayout;
        this.bgView = bgView;
        this.expandedWidth = expandedWidth;
        this.collapsedWidth = collapsedWidth;
    }

    /**
     * Starts a new animator on each call and writes each frame's value into the input layout's
     * params. setLayoutParams is called again with the changed params so the new width takes
     * effect in a layout pass.
     */
    private void animateWidth(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = inputLayout.getLayoutParams();
            params.width = (int) animation.getAnimatedValue();
            inputLayout.setLayoutParams(params);
        });
        animator.start();
    }

    public void show() {
        searchIconLayout.setVisibility(View.GONE);
        // Alpha is set to 0 first so the fade always starts from transparent, even if an earlier
        // hide left it partway.
        bgView.setAlpha(0f);
        bgView.animate().alpha(1f).setDuration(DURATION).start();
        animateWidth(collapsedWidth, expandedWidth);
        editText.requestFocus();
    }

    public void hide() {
        bgView.animate().alpha(0f).setDuration(DURATION).start();
        animateWidth(expandedWidth, collapsedWidth);
        editText.clearFocus();
        searchIconLayout.setVisibility(View.VISIBLE);
    }
}
