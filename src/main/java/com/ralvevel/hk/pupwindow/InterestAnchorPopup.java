/*
 * Shows a 63 dp high image popup directly above an anchor view, left-aligned with it, and closes
 * it when the image is tapped. showPopup builds the window, then posts the placement to the
 * anchor's message queue. The tap handler dismisses the popup and clears the anchor, so later
 * showPopup calls on the same instance return without showing anything.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.ScreenUtils;

import com.ralvevel.hk.framework.Logger;

public class InterestAnchorPopup {

    private PopupWindow popupWindow;

    private View anchorView;
    private Activity activity;

    public InterestAnchorPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPopup() {
        if (anchorView == null) {
            return;
        }

        View inflate = LayoutInflater.from(activity).inflate(R.layout.pupwindow_interest_layout, null);
        popupWindow = new PopupWindow(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ScreenUtils.dp2px(activity, 63.0f));
        popupWindow.setContentView(inflate);
        ImageView mImageView = inflate.findViewById(R.id.mImageView);

        if (activity.isFinishing()) {
            return;
        }

        // Placement is posted, so the anchor's screen position is read on a later pass of the UI
        // thread rather than during showPopup itself.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                Logger.log(location[0]);
                // getHeight returns the 63 dp set above in pixels, so at density 3 an anchor at y
                // 500 puts the popup's top at 500 − 189 = 311.
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,location[0],location[1] - popupWindow.getHeight());
            }
        });


        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissPopup();
                anchorView = null;
            }
        });
    }
}
