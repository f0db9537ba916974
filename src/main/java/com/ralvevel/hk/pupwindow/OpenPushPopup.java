/*
 * Shows a centered popup over a dimmed activity asking the user to turn on push notifications. The
 * open button sends the user to the app's notification settings through
 * NotificationPermissionHelper and closes the popup; the close icon only closes it. Each dismissal
 * runs the listener that sets the window alpha back to 1.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.view.NotificationPermissionHelper;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

/**
 * 引导打开推送通知的弹窗
 */
public class OpenPushPopup {
    Activity activity;
    PopupWindow popupWindow;

    public OpenPushPopup(Activity activity) {
        this.activity = activity;
    }

    public void dismiss(){
        if(popupWindow!=null&& popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    public void show(){
        // A previous popup is closed first, so repeated show() calls leave one popup on screen.
        if(popupWindow!=null){
            dismiss();
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.open_push_layout, null);
        popupWindow = new PopupWindow(view);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha =0.7f;
        activity.getWindow().setAttributes(lp);
        RoundTextView mOpen = view.findViewById(R.id.mOpen);
        ImageView mClose = view.findViewById(R.id.mClose);
        mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开通知权限设置
                NotificationPermissionHelper.openAppNotificationSettings(activity);
                dismiss();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // Stops before showAtLocation when the activity is finishing.
        if(activity.isFinishing()){//避免当前页面销毁，弹窗依旧弹出
            return;
        }
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Restores the 0.7 alpha set above once the popup closes by any route.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha =1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    private OpenPushListener listener;

    public void setListener(OpenPushListener listener) {
        this.listener = listener;
    }

    public interface OpenPushListener{
        void onClick(View v);

    }
}
