/*
 * Shows a bottom sheet for choosing between two payment options and reports the choice when the
 * confirm area is tapped. show() inflates the layout and routes the two option rows and the
 * confirm area to this class's onClick. It then dims the Activity to 70% opacity and shows the
 * window, and the dismiss listener restores full opacity. Tapping an option calls
 * updatePayTypeCheck, which swaps the check images and sets payType to 1 for ZFB or 2 for WX.
 * Confirm hands the current payType to the listener and does not close the window.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;

public class PayTypePopupWindow implements View.OnClickListener {

    private LinearLayout zfbLayout, wxLayout;
    PopupWindow popupWindow;
    Context context;
    Activity activity;
    /**
     * Starts as 1 (ZFB) and changes only through updatePayTypeCheck. A new show() does not reset
     * it.
     */
    private int payType = 1; // 使用哪一个支付
    private ImageView wxCheckView;
    private ImageView zfbCheckView;
    private PayPopupListener sureListener;
    private RelativeLayout sureLayout;  //支付Layout

    /**
     * The Context inflates the layout; the Activity is used for dimming and for the finishing
     * check.
     */
    public PayTypePopupWindow(Context mContext, Activity activity) {
        context = mContext;
        this.activity = activity;
    }

    public void setOnSureListener(PayPopupListener onSureListener) {
        this.sureListener = onSureListener;
    }


    /**
     * 取消弹窗
     */
    public void dismiss() {
        // The field is nulled only after a showing window is closed, so calling this twice is a
        // no-op the second time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 修改支付类型选择
     *
     * @param selectedAli  选择支付宝
     * @param selectedWeixin 选择微信
     */
    public void updatePayTypeCheck(boolean selectedAli, boolean selectedWeixin) {
        // Both flags are checked in order, so true for both ends on WX with payType 2, and false
        // for both changes nothing. The check views exist only after show() has found them.
        if (selectedAli) {
            zfbCheckView.setBackgroundResource(R.drawable.pay_checkbox_ok);
            wxCheckView.setBackgroundResource(R.drawable.delete_set);
            payType = 1;
        }

        if (selectedWeixin) {
            zfbCheckView.setBackgroundResource(R.drawable.delete_set);
            wxCheckView.setBackgroundResource(R.drawable.pay_checkbox_ok);
            payType = 2;
        }
    }


    public void show() {

        // Each call inflates fresh views and a new window, replacing earlier references.
        View popupView = LayoutInflater.from(context).inflate(R.layout.pay_pupwindow_layout, null);
        popupWindow = new PopupWindow(popupView);

        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        activity.getWindow().setAttributes(layoutParams);

        zfbCheckView = popupView.findViewById(R.id.ZFB_check);
        wxCheckView = popupView.findViewById(R.id.WX_check);
        zfbLayout = popupView.findViewById(R.id.ZFB_layout);
        wxLayout = popupView.findViewById(R.id.WX_layout);
        sureLayout = popupView.findViewById(R.id.sureBt);

        // All three clicks land in onClick, which tells them apart by view id.
        zfbLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        //设置弹窗的宽度和高度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置主布局
        popupWindow.setContentView(popupView);
        //设置弹窗框外部可点击
        popupWindow.setFocusable(true);
        //设置底部弹出动画
        popupWindow.setAnimationStyle(R.style.SharePopupWindowAnim);
        //设置弹窗背景颜色
        ColorDrawable drawable = new ColorDrawable();
        // Without a background, outside touches would not close the focusable window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(drawable);
        //指定弹窗位置
        if (activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha = 1f; //这句就是设置窗口里立体区的透明度的，1.0为完全不透明
                activity.getWindow().setAttributes(layoutParams);
            }
        });

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            // Reports payType but leaves the window open; the caller closes it with dismiss().
            case R.id.sureBt:
                if (sureListener != null) {
                    sureListener.onSure(view, this.payType);
                }
                break;
            case R.id.ZFB_layout:
                updatePayTypeCheck(true, false);
                break;
            case R.id.WX_layout:
                updatePayTypeCheck(false, true);
                break;

            default:
                break;
        }
    }

    public interface PayPopupListener {
        /**
         * payType is 1 for ZFB and 2 for WX.
         */
        void onSure(View view, int payType);
    }
}
