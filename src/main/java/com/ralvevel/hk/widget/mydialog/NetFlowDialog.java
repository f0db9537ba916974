/*
 * Shows a titled message dialog with positive and negative buttons plus an optional switch row
 * whose state is kept in a boolean preference. Chained setters fill plain fields, and updateViews
 * copies them onto the views in onCreate and after every show, also reading the preference into
 * the switch. Toggling the switch reports an analytics event through UmengEventReporter and writes
 * the new state back under the same key, so the switch and the stored value stay in step. The
 * buttons only call the NetFlowListener, and an optional AnimatorBase plays on the root layout on
 * each show.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;
import com.ralvevel.hk.umeng.UmengEventReporter;
import com.ralvevel.hk.utils.PreferenceHelper;

public class NetFlowDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private static final int DEF_DURATION = 700;   private AnimatorBase animator;
    private Button negativeButton, positiveButton;
    private TextView titleView, messageView;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private String titleText, messageText, positiveText, negativeText;
    public NetFlowListener listener;
    private View dividerView;
    private Switch allowSwitch;
    private LinearLayout switchLayout;
    /**
     * Used as the animation duration in milliseconds; a negative value keeps DEF_DURATION.
     */
    private int showDelay = DEF_DURATION;
    /**
     * -1 marks the image and both colors as unset, so updateViews leaves the layout's own values.
     */
    private int imageRes = -1;
    private int positiveColor = -1;
    private int negativeColor = -1;
    private boolean hideButtons = false;
    /**
     * Visible by default; setShowSwitch(false) hides the whole row, yet the preference is still
     * read into the hidden switch.
     */
    private boolean showSwitch = true;
    private Context context;

    public NetFlowDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public NetFlowDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
        this.context = context;
    }

    public NetFlowDialog(Context context, AnimatorBase animator, int showDelay) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
        this.showDelay = showDelay;
        this.context = context;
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

        this.setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                startAnimation();
            }
        });
        // Attached last, so the setChecked in onCreate's first updateViews does not reach
        // onCheckedChanged.
        allowSwitch.setOnCheckedChangeListener(this);
    }

    private void bindViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        imageView = findViewById(R.id.image);
        dividerView = findViewById(R.id.column_line);
        rootLayout = findViewById(R.id.mRootView);
        allowSwitch = findViewById(R.id.mSwitch);
        switchLayout = findViewById(R.id.mLineSwitchLayout);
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

    public NetFlowDialog setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
        return this;
    }

    public boolean isHideButtons() {
        return hideButtons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before updateViews, and the switch listener must be
        // attached after that first updateViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_folw_dialog_layout);
        setCanceledOnTouchOutside(false);
        bindViews();
        updateViews();
        bindListeners();
    }

    /**
     * On first use super.show runs onCreate, so updateViews runs twice; any exception while
     * showing is caught and dropped.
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
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setText("确定");
        }
        if (showSwitch) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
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

        // Only the negative button and the divider are hidden; the positive button remains.
        if (hideButtons) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // On later shows the listener is already attached, so setChecked calls onCheckedChanged
        // when the stored value differs from the switch, which reports the event and writes that
        // same value back; an equal value triggers nothing.
        boolean allowPlayIn3G = PreferenceHelper.getInstance(context).getBoolean("video_play_allow_net_flow");
        allowSwitch.setChecked(allowPlayIn3G);
    }

    private void startAnimation() {
        if (this.animator == null) {
            return;
        }
        // Example: showDelay 500 animates for 500 ms; showDelay -1 keeps 700 ms.
        this.animator.setDuration(Math.abs(DEF_DURATION));
        if (showDelay >= 0) {
            this.animator.setDuration(Math.abs(showDelay));
        }
        this.animator.animate(rootLayout);
    }

    public NetFlowDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public NetFlowDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public NetFlowDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public NetFlowDialog setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public NetFlowDialog setListener(NetFlowListener listener) {
        this.listener = listener;
        return this;
    }

    public NetFlowDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public NetFlowDialog setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public NetFlowDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }
     public interface NetFlowListener {
        void onPositive();

        void onNegative();
    }

    public NetFlowDialog setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
        return this;
    }

    /**
     * Runs for user taps and for any setChecked that changes the state; the event is sent first,
     * then the value is stored under the key that updateViews reads.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        UmengEventReporter.reportEvent(getContext(), "C3201001");

        PreferenceHelper.getInstance(context).putBoolean("video_play_allow_net_flow", isChecked);
    }
}
