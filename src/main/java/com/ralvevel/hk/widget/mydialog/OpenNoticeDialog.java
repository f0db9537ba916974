/*
 * Shows a notice layout with a confirm area and a close image, reporting a separate analytics
 * event for each before calling the OpenNoticeListener set through setOnClickBottomListener.
 * onCreate binds the views and their clicks, then registers a show listener that plays the
 * optional AnimatorBase on the root layout each time the dialog appears. Neither control dismisses
 * the dialog; that is left to the listener.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;

public class OpenNoticeDialog extends Dialog {

    /**
     * Animation duration in milliseconds; a negative value keeps the 700 ms fallback in
     * startAnimation.
     */
    private int showDelay = 700;
    private AnimatorBase animator;
    private RelativeLayout rootLayout;
    private RoundLinearLayout sureButton;
    private OpenNoticeListener listener;
    private ImageView closeImage;

    public OpenNoticeDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    private void bindViews() {
        rootLayout = findViewById(R.id.mRootView);
        sureButton = findViewById(R.id.mSureBtn);
        closeImage = findViewById(R.id.mCloseImage);
        // Events are reported only when a listener is set, so taps with no listener are neither
        // counted nor handled.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UmengEventReporter.reportEvent(getContext(), "C3701001");
                    listener.onSure();
                }
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UmengEventReporter.reportEvent(getContext(), "C3701002");
                    listener.onClose();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_notice_dialog);
        setCanceledOnTouchOutside(false);
        bindViews();
        refresh();
        bindListeners();
    }

    private void bindListeners() {
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                startAnimation();
            }
        });
    }

    private void refresh() {
    }

    /**
     * refresh runs after super.show so the views exist; any exception while showing is caught and
     * dropped.
     */
    @Override
    public void show() {
        try {
            super.show();
            refresh();
        } catch (Exception e) {

        }
    }

    /**
     * Example: showDelay 400 animates for 400 ms; showDelay -1 keeps 700 ms.
     */
    private void startAnimation() {
        if (this.animator == null) {
            return;
        }
        this.animator.setDuration(Math.abs(700));
        if (showDelay >= 0) {
            this.animator.setDuration(Math.abs(showDelay));
        }
        this.animator.animate(rootLayout);
    }

    public OpenNoticeDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
    }

    public OpenNoticeDialog(Context context, AnimatorBase animator, int showDelay) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
        this.showDelay = showDelay;
    }

    /**
     * The listener is read on each tap, so it may be set before or after showing.
     */
    public void setOnClickBottomListener(OpenNoticeListener listener) {
        this.listener = listener;
    }
     public interface OpenNoticeListener {
        void onSure();

        void onClose();
    }
}
