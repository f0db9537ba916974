/*
 * Shows a 105 × 45 dp prompt image centered above an anchor view and plays a single wave animation
 * on it. showPopup first dismisses any prompt this instance is still showing, then builds a new
 * window, positions it from the anchor's screen location and animates its content. dismissPopup
 * closes it.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.colorutil.NightResourceMapper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.ScreenUtils;

public class LoginPromptPopup {

    private PopupWindow popupWindow;

    private View anchorView;
    private Activity activity;

    public LoginPromptPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopup() {
        if (anchorView == null || activity == null) {
            return;
        }

        // Closing the previous window first keeps repeated calls from leaving an earlier prompt on
        // screen once the field is overwritten.
        dismissPopup();
        View inflate = LayoutInflater.from(activity).inflate(R.layout.pupwindow_login_prompt_layout, null);
        popupWindow = new PopupWindow(inflate, ScreenUtils.dp2px(activity, 105.0f), ScreenUtils.dp2px(activity, 45.0f));
        popupWindow.setContentView(inflate);
        ImageView mImageView = inflate.findViewById(R.id.mImageView);
        mImageView.setImageResource(NightResourceMapper.mapIconToNight(R.drawable.prompt_pg));

        try{
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // 横坐标为 0 时不显示
            if(activity.isFinishing()||location[0]==0){
                // Nothing is shown when the activity is finishing or the anchor's screen x is 0;
                // an exception while placing is caught and likewise leaves the prompt hidden.
                return;
            }
            // Centers the prompt horizontally on the anchor and sits it just above. An anchor at x
            // 300 that is 120 px wide, with a 210 px popup (105 dp at density 2), gives x = 300 +
            // 60 − 105 = 255; y is the anchor's top minus the 90 px height.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,location[0]+ anchorView.getWidth()/2 - popupWindow.getWidth()/2,location[1] - popupWindow.getHeight());

            YoYo.with(Techniques.Wave)
                    .duration(1200)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .pivot(location[0], location[1] - popupWindow.getWidth())
                    .playOn(inflate);
        }catch (Exception e){}
    }

}
