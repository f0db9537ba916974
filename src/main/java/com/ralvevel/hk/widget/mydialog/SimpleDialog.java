/*
 * Shows a titled message dialog with positive and negative buttons, an optional image and optional
 * button colors. Chained setters store plain fields that updateViews applies during onCreate and
 * again after each show, so changes made while the dialog is hidden appear the next time it opens.
 * The buttons only call the SimpleDialogListener and never dismiss, and an optional AnimatorBase
 * plays on the root layout every time the dialog is shown.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;

public class SimpleDialog extends Dialog {

    /**
     * Fallback animation duration in milliseconds, used when showDelay is negative.
     */
    private static final int defaultDuration = 700;   private AnimatorBase animator;
    private Button negativeButton, positiveButton;
    private TextView titleView, messageView;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private String titleText, messageText, positiveText, negativeText;
    public SimpleDialogListener listener;
    private View dividerView;
    private int showDelay = 700;
    /**
     * -1 marks the image and both colors as unset; updateViews then keeps the layout's own values.
     */
    private int imageRes = -1;
    private int positiveColor = -1;
    private int negativeColor = -1;
    private boolean hideButtons = false;

    public SimpleDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public SimpleDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
    }

    public SimpleDialog(Context context, AnimatorBase animator, int showDelay) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
        this.showDelay = showDelay;
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });

        // Registered on the show event so the animation replays on every show.
        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                startAnimation();
            }
        });
    }

    private void bindViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        imageView = findViewById(R.id.image);
        dividerView = findViewById(R.id.column_line);
        rootLayout = findViewById(R.id.mRootView);
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getMessage() {
        return messageText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getTitleText() {
        return titleText;
    }

    public SimpleDialog setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
        return this;
    }

    public boolean isHideButtons() {
        return hideButtons;
    }

    /**
     * bindViews must come before updateViews and bindListeners, since both use the looked-up
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_common_dialog_layout);
        setCanceledOnTouchOutside(false);
        bindViews();
        updateViews();
        bindListeners();
    }

    /**
     * The first show creates the dialog through onCreate, so updateViews runs twice; any exception
     * while showing is swallowed.
     */
    @Override
    public void show() {
        try {
            super.show();
            updateViews();
        } catch (Exception e) {

        }
    }

    private void updateViews() {

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // An empty message keeps the view's existing text rather than clearing it.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        // Null or empty labels fall back to fixed default strings.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("确定");
        }
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setText("取消");
        }

        if (negativeColor != -1) {
            negativeButton.setTextColor(negativeColor);
        }
        if (positiveColor != -1) {
            positiveButton.setTextColor(positiveColor);
        }

        if (imageRes != -1) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Only the negative button and the divider are hidden; the positive button stays.
        if (hideButtons) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: showDelay 250 gives a 250 ms animation; showDelay -1 stays at 700 ms.
     */
    private void startAnimation() {
        if (this.animator == null) {
            return;
        }
        this.animator.setDuration(Math.abs(defaultDuration));
        if (showDelay >= 0) {
            this.animator.setDuration(Math.abs(showDelay));
        }
        this.animator.animate(rootLayout);
    }


    public SimpleDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public SimpleDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public SimpleDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public SimpleDialog setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public SimpleDialog setListener(SimpleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public SimpleDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public SimpleDialog setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public SimpleDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public interface SimpleDialogListener {
        void onPositive();

        void onNegative();
    }
}
