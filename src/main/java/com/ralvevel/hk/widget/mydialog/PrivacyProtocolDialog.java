/*
 * Shows a non-cancelable agreement prompt with confirm and cancel buttons. Its body text holds two
 * tappable links, one to the user agreement URL and one to the privacy policy URL, both from
 * ApiUrls. onCreate inflates popup_protocol, builds the styled text with StyleBuilder and then
 * wires the buttons, which notify the optional ProtocolClickListener before dismissing. Tapping a
 * link reads the integer preference "protocl" to choose between an external VIEW intent and the
 * in-app WelcomePrivacyAgreement screen, and the URL is passed either way.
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

public class PrivacyProtocolDialog extends Dialog{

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
        setContentView(R.layout.popup_protocol);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // setupProtocolText also assigns the button fields, so it must run before
        // setClickListeners.
        setupProtocolText();
        setClickListeners();
    }

    public PrivacyProtocolDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public PrivacyProtocolDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public PrivacyProtocolDialog(Context context, com.ralvevel.hk.animator.AnimatorBase animatorBase, int themeResId) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public PrivacyProtocolDialog setOnProtocolClickListener(ProtocolClickListener listener){
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // Exceptions raised while showing are caught and ignored, so a failed show is silent.
        try{
            super.show();
        }catch (Exception e){

        }

    }

    private void setClickListeners() {
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears the choice before the dialog dismisses; with no listener, the
                // button just closes it.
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
        // The text is built as five committed segments in order: a lead-in, the clickable user
        // agreement title, a connector, the clickable privacy policy title and a closing phrase.
        // Only the two titles get the second colour and a click handler.
        org.liushui.textstyleplus.StyleBuilder builder =new org.liushui.textstyleplus.StyleBuilder().addTextStyle("您可以通过阅读完整版").textColor(clormgrey).commit();
        builder.addTextStyle("《用户协议》").textColor(clormgreen).click(new org.liushui.textstyleplus.ClickListener() {
            @Override
            public void click(String s) {
                //"protocl" 为 0 时用浏览器打开，否则在应用内打开
                if (PreferenceHelper.getInstance(context).getInt("protocl",0) == 0) {
                    // An implicit VIEW intent lets the system pick an app for the URL, and it is
                    // started from the context given to the constructor.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(ApiUrls.getAgreementUrl()));
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, WelcomePrivacyAgreement.class);
                    // The URL travels in the "privacy_agreement" extra, so the target screen must
                    // read it under that same key.
                    intent.putExtra("privacy_agreement", ApiUrls.getAgreementUrl());
                    context.startActivity(intent);
                }
            }
        }).commit();
        builder.addTextStyle("和").textColor(clormgrey).commit();
        builder.addTextStyle("《隐私政策》").textColor(clormgreen).click(new org.liushui.textstyleplus.ClickListener() {
            @Override
            public void click(String s) {
                // This is the same preference switch as the user agreement link, but with the
                // privacy policy URL.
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
        // The built segments reach protocolText only here, after all five are committed.
        builder.show(protocolText);
    }
}
