/*
 * Shows a small, wrap-content tip popup just below an anchor view, offering two actions that are
 * forwarded to a listener. show() replaces any showing window, reads the anchor's on-screen
 * position and places the popup 3 pixels beneath it. The host window's alpha is left untouched,
 * and neither action closes the tip.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevel.hk.R;

public class TrainCampTipPopup {


    private Activity activity;
    private TrainCampListener listener;
    private PopupWindow popupWindow;
    /**
     * Its screen position and height decide where the tip appears; it is read afresh on every
     * show().
     */
    private View anchorView;


    public TrainCampTipPopup(Activity ctx, View view) {
        this.activity = ctx;
        this.anchorView = view;
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {

        // Closes a tip that is still showing before building the new one, so only one tip from
        // this instance is visible.
        if (popupWindow != null) {
            dismiss();
        }

        View mView = LayoutInflater.from(activity).inflate(R.layout.pup_train_camp_tip, null);
        popupWindow = new PopupWindow(mView);


        TextView mEnlarge = mView.findViewById(R.id.mEnlarge);
        TextView mDetail = mView.findViewById(R.id.mDetail);

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(mView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);

        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // getLocationOnScreen fills the array with the anchor's left and top in screen pixels.
        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // Worked example: an anchor whose top is at y 200 with height 60 gives a y offset of 200 +
        // 60 + 3 = 263 from the top, so the tip sits 3 px below the anchor; x is the anchor's
        // left, passed as the horizontal offset.
        popupWindow.showAtLocation(mView, Gravity.TOP, x, y + anchorView.getHeight() + 3);
        // The listener body is empty, so nothing extra happens when the tip closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        mEnlarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither action closes the tip; with no listener set, taps are ignored.
                if (listener != null) {
                    listener.onEnlargeClick();
                }
            }
        });
        mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick();
                }
            }
        });
    }


    public void setListener(TrainCampListener listener) {
        this.listener = listener;
    }

    public interface TrainCampListener {
        void onEnlargeClick();

        void onDetailClick();
    }

}
