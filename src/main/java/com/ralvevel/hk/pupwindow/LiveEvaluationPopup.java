/*
 * Shows a bottom sheet with a give-up button and a go-on button while dimming the activity window.
 * showPopup lowers the window alpha to 0.7, shows the sheet at the bottom, and installs a dismiss
 * listener that restores alpha 1, so any dismissal of the shown sheet undims the screen. The go-on
 * button only dismisses. The give-up button only forwards to the listener set through setListener
 * and leaves closing the sheet to that listener.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvevel.hk.R;

public class LiveEvaluationPopup {

    Activity activity;
    PopupWindow popupWindow;
    /**
     * Optional; while it is null the give-up button does nothing.
     */
    private EvaluationListener listener;

    public LiveEvaluationPopup(Activity activity) {
        this.activity = activity;
    }

    public void dismissPopup(){
        if(null != popupWindow && popupWindow.isShowing() == true){
            popupWindow.dismiss();
            // Clearing the field makes a second dismissPopup call a no-op.
            popupWindow = null;
        }
    }

    public void showPopup(){

        View view = LayoutInflater.from(activity).inflate(R.layout.live_evaluation_pup, null);
        popupWindow = new PopupWindow(view);
        //设置背景变暗
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);

        TextView mGiveUp = view.findViewById(R.id.mGiveUp);
        TextView mGoOn = view.findViewById(R.id.mGoOn);

        //让popupWindow自适应类型
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        // Focusable lets the popup take key input, so the back key can close it, which also runs
        // the dismiss listener below.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        mGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onGiveUp();
                }
            }
        });

        mGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissPopup();
            }
        });


        // Restores full opacity on every dismissal of the shown sheet, whether it comes from
        // dismissPopup or from the window closing itself.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;//这里设置0.完全透明,设置1.完全不透明//恢复后背景
                activity.getWindow().setAttributes(params);

            }
        });
    }



    /**
     * Callback for the give-up choice, registered with setListener.
     */
    public interface EvaluationListener {
        void onGiveUp();
    }

    public void setListener(EvaluationListener listener) {
        this.listener = listener;
    }
}
