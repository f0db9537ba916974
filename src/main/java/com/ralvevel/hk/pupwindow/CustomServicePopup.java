/*
 * Shows the customer-service layout in a centred, full-width popup with the share slide animation,
 * dimming the host activity to 0.7 alpha until it is dismissed. The content view is inflated from
 * the separate Context passed in, while window attributes are read and written through the
 * Activity. show() returns without showing when the activity is finishing.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;

public class CustomServicePopup implements View.OnClickListener {

    Context context;
    Activity activity;

    PopupWindow popupWindow;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private RelativeLayout cancelLayout;

    private ShareItemListener listener;

    private ImageView wechatImage;
    private ImageView qqImage;


    private int type = 1;

    /**
     * Both arguments are kept: ctx is used only for inflating, activity for window alpha and the
     * finishing check.
     */
    public CustomServicePopup(Context ctx, Activity activity) {
        context = ctx;
        this.activity = activity;
    }

    /**
     * Clears the reference after closing, so repeated calls do nothing until show() runs again.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void show() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pupwindow_custome_service_layout, null);
        popupWindow = new PopupWindow(contentView);
        // Lowers the host window's alpha before showing; only the dismiss listener set further
        // down restores it.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // When the activity is finishing, the method returns before the dismiss listener that
        // resets alpha is attached.
        if (!activity.isFinishing()){
            popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }else {
            return;
        }
        // Restores alpha 1f on every dismissal path, including outside taps and the back key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

    }

    public void setListener(ShareItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    public interface ShareItemListener {
        public void onItemClick(View v, int index);
    }

}
