/*
 * Builds a titled message dialog whose content lives in plain fields set by chained setters;
 * updateViews copies them onto the views once in onCreate and again after every show. An empty
 * text hides the title or hint and makes the buttons use fixed default labels, while -1 leaves the
 * layout's own color or image untouched. showAgreement can prepare a styled, clickable agreement
 * sentence that fills the message view when no plain message took its place. The two buttons only
 * report to the AgreementListener, and an optional AnimatorBase plays on the root layout each time
 * the dialog is shown.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;
import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class AgreementDialog extends Dialog {

    /**
     * Fallback animation duration in milliseconds, replaced by showDelay whenever showDelay is
     * zero or more.
     */
    private static final int defaultDuration = 700;   private AnimatorBase animator;
    private Button negativeButton, positiveButton;
    private TextView titleView, messageView;
    private TextView hintView;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private String titleText, messageText, positiveText, negativeText;
    private String hintText;
    public AgreementListener listener;
    private View dividerView;
    /**
     * Set by showAgreement; while it is null the message view holds only plain text.
     */
    private StyleBuilder agreementBuilder;

    private int gravity = Gravity.CENTER;
    /**
     * Used as the animation duration, not as a wait before showing; a negative value keeps the 700
     * ms fallback.
     */
    private int showDelay = 700;

    /**
     * -1 marks these as unset so updateViews skips them; for the colors this is the same int as
     * opaque white (0xFFFFFFFF).
     */
    private int imageRes = -1;
    private int positiveColor = -1;
    private int negativeColor = -1;
    private int messageColor = -1;

    private boolean hideButtons = false;

    public AgreementDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    public AgreementDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
    }

    public AgreementDialog(Context context, AnimatorBase animator, int showDelay) {
        super(context, R.style.CustomDialog);
        this.animator = animator;
        this.showDelay = showDelay;
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // Tied to the show event so the animation replays every time the dialog appears, not only
        // on first creation.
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
        hintView = findViewById(R.id.hint);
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

    public AgreementDialog setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
        return this;
    }

    public boolean isHideButtons() {
        return hideButtons;
    }

    /**
     * bindViews must come first, or every view field that updateViews and bindListeners use is
     * still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_layout);
        setCanceledOnTouchOutside(false);
        bindViews();
        updateViews();
        bindListeners();
    }

    /**
     * super.show runs onCreate on first use, so updateViews runs twice then; on later shows it
     * applies setter calls made while the dialog was hidden.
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
        // An empty or null message leaves the text the view already holds, from the layout or an
        // earlier show.
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
        }
        // The styled agreement text is only shown when no plain message was set
        if (agreementBuilder != null && messageView.getText().equals("")) {
            agreementBuilder.show(messageView);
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
        if (messageColor != -1) {
            messageView.setTextColor(messageColor);
        }

        if (imageRes != -1) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Only the negative button and the divider are hidden; the positive button stays, which
        // gives a single-button dialog.
        if (hideButtons) {
            dividerView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        // hintText decides the hint on every refresh, so a hint shown through showHint is hidden
        // again on the next show unless hintText is set as well.
        if (TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(View.GONE);
        } else {
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);
        }

        messageView.setGravity(gravity);
    }

    /**
     * Example: showDelay 300 gives a 300 ms animation; showDelay -1 leaves the 700 ms fallback.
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

    public AgreementDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AgreementDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public AgreementDialog setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public AgreementDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public AgreementDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public AgreementDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AgreementDialog setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public AgreementDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    public AgreementDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AgreementDialog setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public AgreementDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public interface AgreementListener {
        void onSure();

        void onCancel();
    }

    /**
     * Has an effect only after onCreate has bound hintView; before that, or for an empty hint, the
     * call does nothing.
     */
    public void showHint(String hint) {
        if (!TextUtils.isEmpty(hint) && null != hintView) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
    }

    /**
     * Must be called before showing, because the sentence is applied only inside updateViews. Four
     * segments are committed in order: a gray lead-in, two segments in the lightTheme color wired
     * to listener and callb respectively, and a gray closing note; both gray segments get a
     * callback that does nothing.
     */
    public AgreementDialog showAgreement(ClickListener listener, ClickListener callb) {
        ClickListener plainCallback = new NoOpSpanCallback(1);
        int lightTheme = Color.parseColor("#3D8BFF");
        int gray = Color.parseColor("#7B8196");
        agreementBuilder = new StyleBuilder();
        agreementBuilder.addTextStyle("为了您的合法权益，请您先阅读并同意")
                .textColor(gray)
                .click(plainCallback)
                .commit();
        agreementBuilder.addTextStyle("《用户协议》")
                .textColor(lightTheme)
                .click(listener)
                .commit();
        agreementBuilder.addTextStyle("《隐私政策》")
                .textColor(lightTheme)
                .click(callb)
                .commit();
        agreementBuilder.addTextStyle("未注册绑定的手机号验证成功后将自动注册")
                .textColor(gray)
                .click(plainCallback)
                .commit();
        return this;
    }

    /**
     * Click handler for the plain segments: click ignores the text it receives, and mode is only
     * stored.
     */
    class NoOpSpanCallback implements ClickListener {

        int mode;      public NoOpSpanCallback(int mode) {
            this.mode = mode;
        }

        @Override
        public void click(String s) {

        }
    }

}
