/*
 * A dialog listing a phone entry, an optional QQ entry and a negative button, each of which
 * forwards its tap to a listener. Callers configure it through the chainable setters. onCreate
 * inflates the layout, then finds views, binds data and binds listeners in that order. show()
 * binds data again, so values set after the dialog was first created still appear. When an
 * animator is supplied, it runs on the root layout every time the dialog is shown.
 */
package com.ralvevel.hk.pupwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;

public class CustomServiceDialog extends Dialog {


    private Context context;
    private AnimatorBase animator;
    /**
     * Animation length in milliseconds; stays 700 unless the three-argument constructor sets it.
     */
    private int duration = 700;
    private RelativeLayout phoneLayout;
    private RelativeLayout qqLayout;
    private TextView phoneText;
    private TextView qqText;
    private TextView negativeText;
    /**
     * Public and settable by setListener; while it is null, taps on any row are ignored.
     */
    public CustomServiceListener listener;
    private LinearLayout rootLayout;
    private RelativeLayout negativeLayout;
    private String negativeLabel;
    private String phoneNumber;
    private String qqNumber;


    public CustomServiceDialog(Context ctx) {
        super(ctx, R.style.CustomDialog);
        context = ctx;
    }

    /**
     * Must run after findViews, because it dereferences the layouts found there.
     */
    private void bindListeners() {
        negativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoneClick();
                }
            }
        });

        // Registered once in onCreate but fires on every show, so the entrance animation repeats
        // each time.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showAnimation();
            }
        });

        qqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onQqClick();
                }
            }
        });

    }

    private void findViews() {
        rootLayout = (LinearLayout) findViewById(R.id.mRootView);
        negativeLayout = (RelativeLayout) findViewById(R.id.negtive);
        negativeText = (TextView) findViewById(R.id.negtiveTex);
        phoneLayout = (RelativeLayout) findViewById(R.id.mPhoneBtn);
        phoneText = (TextView) findViewById(R.id.phoneTex);

        qqText = (TextView) findViewById(R.id.qqTex);
        qqLayout = (RelativeLayout) findViewById(R.id.mQQBtn);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so unset values fall back to fixed
     * texts; for example, setQqNumber("12345") gives "QQ:12345" with the row visible, while null
     * hides the QQ row entirely.
     */
    private void bindData() {
        if (!TextUtils.isEmpty(negativeLabel)) {
            negativeText.setText(negativeLabel);
        } else {
            negativeText.setText("取消");
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneText.setText(phoneNumber);
        } else {
            phoneText.setText("000-00000000");
        }

        if (!TextUtils.isEmpty(qqNumber)) {
            qqText.setText("QQ:" + qqNumber);
            qqLayout.setVisibility(View.VISIBLE);
        } else {
            qqLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Duration is set to 700 first and replaced only when duration is non-negative: duration 300
     * animates for 300 ms, while duration -5 leaves 700.
     */
    private void showAnimation() {
        if (animator == null) {
            return;
        }

        animator.setDuration(Math.abs(700));
        if (duration >= 0) {
            animator.setDuration(Math.abs(duration));
        }
        animator.animate(rootLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pupwindow_custome_service_layout);
        // A tap outside the dialog does not cancel it; closing is left to the caller or the
        // listener.
        setCanceledOnTouchOutside(false);
        findViews();
        bindData();
        bindListeners();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first call, so the views exist before bindData uses
        // them; any exception from showing or binding is caught and dropped, so this call never
        // throws.
        try {
            super.show();
            bindData();
        } catch (Exception e) {

        }
    }


    public CustomServiceDialog(Context ctx, AnimatorBase animatorBase) {
        super(ctx, R.style.CustomDialog);
        duration = 700;
        animator = animatorBase;
        context = ctx;
    }


    /**
     * A negative duration is kept here as given and only swapped for 700 when the animation runs.
     */
    public CustomServiceDialog(Context ctx, AnimatorBase animatorBase, int duration) {
        super(ctx, R.style.CustomDialog);
        animator = animatorBase;
        this.duration = duration;
        context = ctx;
    }


    public String getNegativeLabel() {
        return negativeLabel;
    }

    public CustomServiceDialog setNegativeLabel(String negativeLabel) {
        this.negativeLabel = negativeLabel;
        return this;
    }


    public CustomServiceDialog setListener(CustomServiceListener dialogListener) {
        listener = dialogListener;
        return this;
    }


    public CustomServiceDialog setPhoneNumber(String phone) {
        phoneNumber = phone;
        return this;
    }

    public CustomServiceDialog setQqNumber(String qq) {
        qqNumber = qq;
        return this;
    }


    public interface CustomServiceListener {
        public void onNegativeClick();

        public void onPhoneClick();

        public void onQqClick();
    }

}
