/*
 * Shows a 176 × 74 dp prompt centered horizontally on an anchor view, fading it in, and tracks
 * whether it is up. showPopup reports an analytics event, builds and positions the window, then
 * sets shown. dismissPopup closes a showing window and clears shown, which isPromptShowing
 * reports.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.R;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.ScreenUtils;

public class TrainCampPromptPopup {

    private PopupWindow popupWindow;
    private Activity activity;
    private View anchorView;
    /**
     * Set by showPopup after the window is displayed and cleared only in dismissPopup.
     */
    private boolean shown = false;

    public TrainCampPromptPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            shown = false;
        }
    }

    public void showPopup() {
        if (anchorView == null || activity == null) {
            return;
        }
        // Reported before the checks below, so it is sent even when the prompt ends up not shown.
        UmengEventReporter.reportEvent(activity,"C4501001");
        View inflate = LayoutInflater.from(activity).inflate(R.layout.training_camp_prompt_layout, null);
        popupWindow = new PopupWindow(inflate, ScreenUtils.dp2px(activity, 176.0f), ScreenUtils.dp2px(activity, 74.0f));
        popupWindow.setContentView(inflate);
        try {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // 横坐标为 0 时不显示
            if (activity.isFinishing() || location[0] == 0) {
                return;
            }
            // x centers the popup on the anchor. An anchor at x 500 that is 100 px wide, with a
            // 528 px popup (176 dp at density 3), gives 500 + 50 − 264 = 286. y is 50 px below the
            // anchor's top edge.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0]+ anchorView.getWidth()/2 - popupWindow.getWidth()/2, location[1] + 50);
            YoYo.with(Techniques.FadeIn)
                    .duration(300)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .pivot(location[0], location[1] - popupWindow.getWidth())
                    .playOn(inflate);
            // Reached only after showAtLocation returned without throwing, so a skipped or failed
            // display leaves shown unchanged.
            shown = true;
        } catch (Exception e) {
        }
    }

    public boolean isPromptShowing() {
        return shown;
    }


}
