/*
 * Shows a bottom-anchored popup inflated from the achievement toast layout, sized to wrap its
 * content and animated with the web popup style. A single window is kept in a field. show() closes
 * any window still held before building a new one, and dismiss() closes and forgets the window
 * only while it is showing, so each show() starts from a fresh view.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;

/**·
 * 弹出成就模块消息
 */
public class AchievementPopup {


    private PopupWindow  popupWindow;
    private Activity     activity;

    public AchievementPopup(Activity activity) {
        this.activity = activity;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {

        // Replacing the window instead of reusing it means a second show() never stacks two
        // toasts. A held window that is no longer showing is simply overwritten.
        if (popupWindow != null) {
            dismiss();
        }

        View contentView = LayoutInflater.from(activity).inflate(R.layout.achievmebt_toast, null);
        popupWindow = new PopupWindow(contentView);

        popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

}
