/*
 * Shows a full-screen guide overlay whose image is placed relative to an anchor view and pulses
 * until the overlay is tapped. The constructor stores the activity and anchor. showPopup inflates
 * the layout, works out the image margins from the anchor's screen position, shows the window and
 * starts the animation. It keeps both the window and the animation in fields so dismissPopup can
 * stop the pulse and close the window. A tap anywhere on the overlay calls dismissPopup.
 */
package com.ralvevel.hk.pupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.colorutil.NightResourceMapper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.R;

public class HomeGuidePopup {
    private PopupWindow popupWindow;
    /**
     * Handle to the pulse animation, which repeats forever; it is kept so dismissPopup can stop
     * it, since nothing else ends it.
     */
    private YoYo.YoYoString pulseAnim;

    private View anchorView;
    private Activity activity;

    public HomeGuidePopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void dismissPopup() {
        if (pulseAnim != null) {
            pulseAnim.stop();
            pulseAnim = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopup() {
        if (anchorView == null || activity == null) {
            return;
        }
        View inflate = LayoutInflater.from(activity).inflate(R.layout.home_guide_view_layout, null);
        // The window covers the whole screen so the inflated root catches every tap; each call
        // builds a new window and overwrites the field.
        popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(inflate);

        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
            }
        });

        try {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // 横坐标为 0 时不显示
            if (activity.isFinishing() || location[0] == 0) {
                // Returns with nothing shown when the activity is finishing or the anchor's screen
                // x is 0. The field still holds the unshown window, which dismissPopup skips
                // because it is not showing.
                return;
            }
            ImageView mImageView = inflate.findViewById(R.id.mImageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Places the image's top-left corner one and a half anchor widths left of the anchor,
            // and one and a half heights plus 20 px above it. An anchor at (400, 800) that is
            // 100×60 gives a left margin of 400 − 200 + 50 = 250 and a top margin of 800 − 120 +
            // 30 − 20 = 690.
            layoutParams.setMargins(location[0] -  anchorView.getWidth() *2 + anchorView.getWidth() / 2, location[1] - anchorView.getHeight()*2 + anchorView.getHeight() / 2 - 20, 0, 0);
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.bg_toast_2_29));
            popupWindow.showAtLocation(inflate, Gravity.CENTER, 0,0);
            // Pulses the whole overlay at 1200 ms per cycle, repeating until dismissPopup calls
            // stop.
            pulseAnim = YoYo.with(Techniques.Pulse)
                    .duration(1200)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .repeat(ValueAnimator.INFINITE)
                    .pivot(location[0], location[1] - popupWindow.getWidth())
                    .playOn(inflate);

        } catch (Exception e) {
        }
    }
}
