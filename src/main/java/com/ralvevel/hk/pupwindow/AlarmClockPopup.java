/*
 * Shows a full-screen, focusable popup with a confirm button, a cancel button and a check box.
 * While it is up, the host activity's window is dimmed to 0.7 alpha, and full alpha comes back
 * when the popup is dismissed. show() inflates and wires every view, so it must run before any tap
 * can reach the listener. Both buttons store a preference flag when the box is checked and then
 * forward to the listener set through setOnClickBottomListener.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.PreferenceHelper;

public class AlarmClockPopup {

    private Activity activity;
    private PopupWindow popupWindow;
    private Button positiveButton;
    private Button negativeButton;
    private TextView clockText;
    private RelativeLayout rootView;
    private LinearLayout switchLayout;
    private CheckBox checkBox;
    /**
     * Public and also set by the setter; while it is null, button taps do nothing at all, not even
     * storing the check-box flag.
     */
    public BottomClickListener listener;


    public AlarmClockPopup(Activity ctx) {
        activity = ctx;
    }

    /**
     * The field keeps pointing at the closed window; show() always replaces it with a newly built
     * one anyway.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.alarm_clock_folw_dialog_layout, null);
        clockText=contentView.findViewById(R.id.mClockText);
        switchLayout=contentView.findViewById(R.id.mLineSwitchLayout);
        checkBox=contentView.findViewById(R.id.mChechBox);
        rootView=contentView.findViewById(R.id.mRootView);
        negativeButton=contentView.findViewById(R.id.negtive);
        positiveButton=contentView.findViewById(R.id.positive);
        // Matching the parent in both directions lets the transparent background cover the whole
        // screen.
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // The backdrop comes from dimming the activity's own window, not the popup; the dismiss
        // listener below sets alpha back to 1f, so the two must stay paired.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.WebPopupWindowAnim);
        // A non-null background drawable is what lets a focusable PopupWindow close on an outside
        // touch or the back key on older platform versions.
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().setAttributes(params);
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

        // Tapping anywhere on the row flips the check box, so the whole row works as the toggle's
        // hit area.
        switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button closes the popup; the listener has to call dismiss() if it wants
                // that.
                if (listener!=null){
                    if (checkBox.isChecked()){
                        // Writes 1 under "time_picker" only when checked; an unchecked box writes
                        // nothing, so an earlier 1 is never cleared here.
                        PreferenceHelper.getInstance(activity).putInt("time_picker",1);
                    }
                    listener.onConfirm();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    if (checkBox.isChecked()){
                        PreferenceHelper.getInstance(activity).putInt("time_picker",1);
                    }
                    listener.onCancel();
                }
            }
        });
    }

    public void setOnClickBottomListener(BottomClickListener listener) {
        this.listener = listener;
    }

    /**
     * 添加监听的接口
     */
    public interface BottomClickListener {
        void onConfirm();

        void onCancel();
    }

}
