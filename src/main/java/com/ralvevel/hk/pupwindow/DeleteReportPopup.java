/*
 * Builds a bottom sheet with a confirm button and a cancel button, labelled 删除 or 举报 depending on
 * the flag passed to the constructor. show() dims the host activity's window, wires up the buttons
 * and shows the popup, and the dismiss listener set there restores full opacity. Confirm taps are
 * only forwarded to the ActionClickListener, so closing the sheet after the action is left to the
 * caller through dismiss().
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;

/**
 * 删除 举报
 */
public class DeleteReportPopup {

    PopupWindow         popupWindow;
    Context             context;
    Activity            activity;
    private ActionClickListener listener;
    /**
     * Chosen once at construction: true labels the action 删除 and false labels it 举报.
     */
    boolean             isDelete;

    public DeleteReportPopup(Context context, Activity activity,boolean isDelete) {
        this.context = context;
        this.activity = activity;
        this.isDelete = isDelete;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.my_pupwindow_layout, null);
        popupWindow = new PopupWindow(contentView);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Lowering the activity window's alpha to 0.7 shades the screen behind the sheet while it
        // is up.
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        RelativeLayout sureBt = (RelativeLayout) contentView.findViewById(R.id.sureBt);
        RelativeLayout cancle = (RelativeLayout) contentView.findViewById(R.id.cancle);
        TextView    typeText  = (TextView) contentView.findViewById(R.id.typeText);
        if (isDelete) {
            typeText.setText("删除");
        } else {
            typeText.setText("举报");
        }
        cancle.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Closing the window here still fires the dismiss listener registered below, so
                // the dimming is undone the same way as for any other dismissal.
                popupWindow.dismiss();
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does not close the sheet itself, and tapping it does nothing
                // when no listener has been set.
                if(listener != null){
                    listener.onActionClick(v);
                }

            }
        });
        popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        // Showing a window over an activity that is finishing is avoided, so in that case the
        // popup is built but never displayed.
        if (activity.isFinishing()) return;

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * This can be set before or after show(), because the click handler reads the field at tap
     * time.
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.listener = listener;
    }

    public interface ActionClickListener {
        void onActionClick(View view);
    }
}
