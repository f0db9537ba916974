/*
 * Shows a bottom-sheet popup with confirm and cancel buttons over a dimmed activity, and reports
 * the choice to a listener along with the position given to the constructor. Either button first
 * dismisses the popup, which restores the window alpha, then calls onSure or onCancel; with no
 * listener set the popup only closes.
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
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;

/**
 * 笔记确认弹窗，确认或取消时回传 position
 */
public class NoteConfirmPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private NoteConfirmListener listener;
    /**
     * Passed back unchanged to onSure or onCancel, so the caller can tell which item the
     * confirmation was for.
     */
    private int position;
    public NoteConfirmPopup(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void dismiss(){
        if(popupWindow!=null&& popupWindow.isShowing()){
            popupWindow.dismiss();
            popupWindow=null;
        }
    }

    public void show(){
        View view = LayoutInflater.from(activity).inflate(R.layout.note_pupwindow_layout, null);
        popupWindow = new PopupWindow(view);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha =0.7f;
        activity.getWindow().setAttributes(lp);
        RelativeLayout sureBt = view.findViewById(R.id.sureBt);
        RelativeLayout cancle = view.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the window alpha is already being restored
                // when the listener runs.
                dismiss();
                if(listener!=null){
                    listener.onCancel(position);
                }
            }
        });
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener!=null){
                    listener.onSure(position);
                }
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        ColorDrawable dw = new ColorDrawable();
        popupWindow.setBackgroundDrawable(dw);
        if(activity.isFinishing()){//避免当前页面销毁，弹窗依旧弹出
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Registered only after the popup is shown, so the alpha reset runs on any dismissal: a
        // button tap, the back key or a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha =1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    public void setListener(NoteConfirmListener listener) {
        this.listener = listener;
    }

    public interface NoteConfirmListener{
        void onSure(int position);
        void onCancel(int position);
    }
}
