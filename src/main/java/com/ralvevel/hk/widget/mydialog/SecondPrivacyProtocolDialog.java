/*
 * Presents the same agreement prompt as PrivacyProtocolDialog but inflates second_popup_protocol;
 * only the layout differs. It is a non-cancelable dialog with confirm and cancel buttons and a
 * styled text holding links to the user agreement and privacy policy URLs from ApiUrls. onCreate
 * inflates the layout, builds the text and then wires the buttons to call the optional
 * ProtocolClickListener and dismiss. Link taps check the "protocl" preference to open the URL
 * either through a VIEW intent or inside WelcomePrivacyAgreement.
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
import com.ralvevel.hk.controller.html.WelcomePrivacyAgreement;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.utils.PreferenceHelper;

public class SecondPrivacyProtocolDialog extends Dialog{

    private Context context;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView protocolText;
    private boolean agreed = false;


    public ProtocolClickListener listener;



    public interface ProtocolClickListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_popup_protocol);
        // With both cancel paths off, the dialog closes only through the two buttons or through
        // code that calls dismiss().
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Order matters: setupProtocolText finds the buttons that setClickListeners then uses.
        setupProtocolText();
        setClickListeners();
    }

    public SecondPrivacyProtocolDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public SecondPrivacyProtocolDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public SecondPrivacyProtocolDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase, int themeResId) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public SecondPrivacyProtocolDialog setOnProtocolClickListener(ProtocolClickListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Any failure from the platform show is caught and discarded, leaving the dialog unshown
        // with no error.
        try{
            super.show();
        }catch (Exception e){

        }

    }

    private void setClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first and then dismiss(); a null listener just means the click
                // closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }

    private void setupProtocolText() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        protocolText = findViewById(R.id.mProtocol);
        //显示隐私协议
        int clormgrey = Color.parseColor("#27323F");
        int clormgreen = Color.parseColor("#007AFF");
        // Five segments are committed in sequence: a lead-in, the user agreement link, a
        // connector, the privacy policy link and a closing phrase. Only the two link segments get
        // the second colour and a click handler.
        org.liushui.textstyleplus.StyleBuilder builder =new org.liushui.textstyleplus.StyleBuilder().addTextStyle("您可以通过阅读完整版").textColor(clormgrey).commit();
        builder.addTextStyle("《用户协议》").textColor(clormgreen).click(new org.liushui.textstyleplus.ClickListener() {
            @Override
            public void click(String s) {
                //"protocl" 为 0 时用浏览器打开，否则在应用内打开
                if (PreferenceHelper.getInstance(context).getInt("protocl",0) == 0) {
                    // With the preference at its default of 0, the URL goes out in an implicit
                    // VIEW intent for the system to resolve, started from the constructor's
                    // context.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ApiUrls.getAgreementUrl()));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WelcomePrivacyAgreement.class);
                    // The in-app branch hands the URL over in the "privacy_agreement" extra.
                    intent.putExtra("privacy_agreement", ApiUrls.getAgreementUrl());
                    context.startActivity(intent);
                }
            }
        }).commit();
        builder.addTextStyle("和").textColor(clormgrey).commit();
        builder.addTextStyle("《隐私政策》").textColor(clormgreen).click(new org.liushui.textstyleplus.ClickListener() {
            @Override
            public void click(String s) {
                // This mirrors the user agreement branch with the privacy policy URL; for example,
                // a stored value of 1 opens WelcomePrivacyAgreement.
                if (PreferenceHelper.getInstance(context).getInt("protocl",0) == 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ApiUrls.getPrivacyAgreementUrl()));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WelcomePrivacyAgreement.class);
                    intent.putExtra("privacy_agreement", ApiUrls.getPrivacyAgreementUrl());
                    context.startActivity(intent);
                }
            }
        }).commit();
        builder.addTextStyle("了解详细信息").textColor(clormgrey).commit();
        // The built text reaches protocolText only with this call, after the last segment is
        // committed.
        builder.show(protocolText);
    }
}
