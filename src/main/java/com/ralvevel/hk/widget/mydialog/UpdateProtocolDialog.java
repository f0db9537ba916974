/*
 * Shows a dialog announcing updated user terms that cannot be cancelled. It has two styled
 * TextViews whose blue link runs open the agreement or privacy-terms URL from ApiUrls, and two
 * buttons that report the user's choice. onCreate inflates the layout, then initViews looks up the
 * views and builds both texts, and only then does setClickListeners wire the buttons. Each link
 * tap reads the integer preference "protocl" (default 0): 0 opens the URL with an ACTION_VIEW
 * intent, and any other value starts WelcomePrivacyAgreement with the URL in the
 * "privacy_agreement" extra. Both buttons call the optional OnChoiceListener and then dismiss the
 * dialog.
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

public class UpdateProtocolDialog extends Dialog {

    private TextView negativeButton;
    private TextView positiveButton;
    private TextView protocolTextOne;
    private TextView protocolTextTwo;
    /**
     * Kept from the constructor because the link handlers need it later to read preferences and
     * start activities.
     */
    private Context context;
    /**
     * May stay null; the buttons check it at click time, so it can be set before or after the
     * dialog is shown.
     */
    public OnChoiceListener listener;

    /**
     * Applies the CustomDialog style; only the three-argument constructor takes its theme from the
     * caller.
     */
    public UpdateProtocolDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }


    public UpdateProtocolDialog(Context context, AnimatorBase animator) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    public UpdateProtocolDialog(Context context, AnimatorBase animator, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Returns the dialog itself so a caller can chain setListener(...).show().
     */
    public UpdateProtocolDialog setListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_protocol);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so
        // only the two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // This order matters: setClickListeners dereferences the button fields that initViews
        // fills, and would fail on null if run first.
        initViews();
        setClickListeners();
    }

    private void initViews() {
        negativeButton = findViewById(R.id.negtive);
        positiveButton = findViewById(R.id.positive);
        protocolTextOne = findViewById(R.id.protocol_text_one);
        protocolTextTwo = findViewById(R.id.protocol_text_two);
        initProtocolTextOne();
        initProtocolTextTwo();
    }

    /**
     * Builds the first paragraph from five runs in order: a gray lead-in, a blue agreement link, a
     * gray joiner, a blue privacy-terms link and a gray closing sentence. Each addTextStyle chain
     * ending in commit adds one run to the builder.
     */
    public void initProtocolTextOne() {
        // Gray is used for plain text and blue for links; both are parsed from hex strings on
        // every call.
        int grayColor = Color.parseColor("#3D3D3D");
        int blueColor = Color.parseColor("#457DFF");

        StyleBuilder builder = new StyleBuilder()
                .addTextStyle("依据我国最新的法律法规及监管部门的要求，更新了")
                .textColor(grayColor)
                .commit();


        builder.addTextStyle("《示例网用户协议》")
                .textColor(blueColor)
                .click(new ClickListener() {
                    @Override
                    public void click(String data) {
                        // The preference is read at tap time, not when the text is built, so a
                        // change to "protocl" while the dialog is open affects the next tap. With
                        // the default 0, the URL goes to whatever handles ACTION_VIEW; any nonzero
                        // value starts WelcomePrivacyAgreement instead.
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

        // Uses the same branch as the agreement link but with the privacy-terms URL; both links
        // pass their URL under the same "privacy_agreement" extra key.
        builder.addTextStyle("《示例网用户隐私条款》")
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

        builder.addTextStyle("。请您在继续操作前认真阅读并充分理解相关条款。")
                .textColor(grayColor)
                .commit();

        // Applies the runs built above to protocolTextOne, which initViews looked up before
        // calling this method.
        builder.show(protocolTextOne);
    }

    /**
     * Builds the second paragraph the same way, with a different lead-in and closing run. Its two
     * link handlers repeat the preference check, so a change to the routing rule must be made in
     * all four handlers of this class.
     */
    public void initProtocolTextTwo() {
        int grayColor = Color.parseColor("#3D3D3D");
        int blueColor = Color.parseColor("#457DFF");
        StyleBuilder builder = new StyleBuilder()
                .addTextStyle("您可阅读完整版")
                .textColor(grayColor)
                .commit();

        builder.addTextStyle("《示例网用户协议》")
                .textColor(blueColor)
                .click(new ClickListener() {
                    @Override
                    public void click(String data) {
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

        builder.addTextStyle("《示例网用户隐私条款》")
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

        builder.addTextStyle("了")
                .textColor(grayColor)
                .commit();

        builder.show(protocolTextTwo);
    }
    /**
     * Both buttons follow one pattern: notify the listener if it is set, then dismiss. The
     * listener runs before dismiss, so it is called while the dialog is still showing.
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
     * Catches any exception thrown by Dialog.show and drops it, so the caller gets no error and
     * the dialog simply does not appear.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Receives the button choice: onPositiveClick for the positive button and onNegativeClick for
     * the negative one, each followed by dismiss.
     */
    public interface OnChoiceListener {
        void onPositiveClick();
        void onNegativeClick();
    }

}
