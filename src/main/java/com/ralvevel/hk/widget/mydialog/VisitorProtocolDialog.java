/*
 * Shows a visitor-mode consent dialog that cannot be cancelled, with one styled TextView and two
 * buttons. onCreate inflates visitor_popup_protocol, initViews finds the views and builds the
 * text, and setClickListeners then wires the buttons it found. The text mixes gray runs with two
 * blue links. Each link reads the integer preference "protocl" when tapped and opens the agreement
 * or privacy URL from ApiUrls, through an ACTION_VIEW intent when the value is 0 (the default) and
 * through WelcomePrivacyAgreement with the "privacy_agreement" extra otherwise. Each button calls
 * the optional OnVisitorChoiceListener and then dismisses the dialog.
 */
package com.ralvevel.hk.widget.mydialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.animator.AnimatorBase;
import com.ralvevel.hk.controller.html.WelcomePrivacyAgreement;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.utils.PreferenceHelper;
import org.liushui.textstyleplus.ClickListener;
import org.liushui.textstyleplus.StyleBuilder;

public class VisitorProtocolDialog extends Dialog {

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView protocolText;
    private boolean isChecked = false;
    /**
     * Held so the link handlers can read preferences and start activities long after construction.
     */
    private Context context;
    /**
     * May be null; the button handlers check it each time they fire.
     */
    public OnVisitorChoiceListener listener;

    /**
     * Applies the CustomDialog style and stores the context for the link handlers.
     */
    public VisitorProtocolDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }


    public VisitorProtocolDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public VisitorProtocolDialog(Context context, AnimatorBase animator, int theme) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    /**
     * Returns this so the listener can be set and show() called in one chain.
     */
    public VisitorProtocolDialog setListener(OnVisitorChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitor_popup_protocol);
        // With both flags off, outside touches and the back key are ignored, so only the buttons
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // initViews has to come first because setClickListeners uses the button fields it assigns.
        initViews();
        setClickListeners();
    }

    private void initViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        protocolText = findViewById(R.id.mProtocol);
        // These shades differ from the ones the update-terms dialog uses.
        int grayColor = Color.parseColor("#27323F");
        int blueColor = Color.parseColor("#007AFF");

        // Five runs in order: gray lead-in, blue agreement link, gray joiner, blue privacy-policy
        // link, gray ending.
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle("您可以通过阅读完整版")
                .textColor(grayColor)
                .commit();
        builder.addTextStyle("《用户协议》")
                .textColor(blueColor)
                .click(new ClickListener() {
                    @Override
                    public void click(String data) {
                        // The check runs at each tap: with 0 (also the default when the key is
                        // unset) the URL is opened by ACTION_VIEW, and any other value routes it
                        // into WelcomePrivacyAgreement.
                        if (PreferenceHelper.getInstance(context).getInt("protocl", 0) == 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ApiUrls.getAgreementUrl()));
                            context.startActivity(intent);
                        } else {
                            Intent i = new Intent(context, WelcomePrivacyAgreement.class);
                            i.putExtra("privacy_agreement", ApiUrls.getAgreementUrl());
                            context.startActivity(i);
                        }
                    }
                })
                .commit();

        builder.addTextStyle("和")
                .textColor(grayColor)
                .commit();

        builder.addTextStyle("《隐私政策》")
                .textColor(blueColor)
                .click(new ClickListener() {
                    @Override
                    public void click(String data) {
                        if (PreferenceHelper.getInstance(context).getInt("protocl", 0) == 0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(ApiUrls.getPrivacyAgreementUrl()));
                            context.startActivity(intent);
                        } else {
                            Intent i = new Intent(context, WelcomePrivacyAgreement.class);
                            i.putExtra("privacy_agreement", ApiUrls.getPrivacyAgreementUrl());
                            context.startActivity(i);
                        }
                    }
                })
                .commit();

        builder.addTextStyle("了解详细信息")
                .textColor(grayColor)
                .commit();

        // Applies all five runs to protocolText at once, after the builder is complete.
        builder.show(protocolText);
    }

    /**
     * Each button notifies the listener first and then dismisses, so the callback runs while the
     * dialog is still showing.
     */
    private void setClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Any exception from Dialog.show is caught and discarded, so a failed show reaches no caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * onPositiveClick maps to the positive button and onNegativeClick to the negative one.
     */
    public interface OnVisitorChoiceListener {
        void onPositiveClick();
        void onNegativeClick();
    }

}
