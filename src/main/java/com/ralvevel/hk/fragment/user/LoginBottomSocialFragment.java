/*
 * A login panel with WeChat, QQ and Weibo buttons and an agreement checkbox that must be ticked
 * before a third-party login starts through LoginManager. A tap on a social button goes to
 * loginWithSocial, which either starts the login directly or first shows an agreement dialog whose
 * confirm button ticks the box and then starts the login. It also manages a LoginPromptPopup
 * anchored on the button that matches the saved "login_type" preference. That popup is first shown
 * after layout through a posted runnable. When popupMode is 1, a soft keyboard watcher shows the
 * popup as the keyboard opens and dismisses it as the keyboard closes.
 */
package com.ralvevel.hk.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.controller.login.LoginManager;
import com.ralvevel.hk.core.BaseFragment;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.pupwindow.LoginPromptPopup;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.SoftKeyboardWatcher;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;

import androidx.core.content.ContextCompat;

public class LoginBottomSocialFragment extends BaseFragment implements View.OnClickListener {

    private TextView agreementBtn,privacyBtn;
    private CheckBox agreeCheckBox;
    private LinearLayout weixinBtn, qqBtn;
    private TextView sinaBtn;

    /**
     * Replaced on each showPopupAt call and null until the first one, which is why every use
     * checks for null.
     */
    private LoginPromptPopup loginPopup;
    /**
     * Anchor used when the saved login type is 4; it stays null unless a host calls
     * setFallbackView, and in that case type 4 shows no popup.
     */
    private View fallbackView;
    // 1 = the popup follows the soft keyboard listener
    private int popupMode = 0;

    /**
     * The arguments bundle is empty; nothing in this class reads it.
     */
    public static LoginBottomSocialFragment newInstance() {
        LoginBottomSocialFragment fragment = new LoginBottomSocialFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_mobile_social;
    }

    @Override
    protected void setupViews(View view) {
        agreeCheckBox = findView(R.id.mCheckBox);
        agreementBtn = findView(R.id.mAgreementBtnLin);
        privacyBtn = findView(R.id.mPrivacyAgreement);
        weixinBtn = findView(R.id.mWeiXinBtn);
        qqBtn = findView(R.id.mQQBtn);
        sinaBtn = findView(R.id.mSinaBtn);
        // Posting defers the popup until the button is attached and laid out, so the popup has a
        // real anchor position; the runnable runs after setupViews has returned.
        weixinBtn.post(new Runnable() {
            @Override
            public void run() {
                showPopupForLoginType();
            }
        });
        // Each time the views are set up the box starts unticked, so every session needs explicit
        // agreement before a social login.
        agreeCheckBox.setChecked(false);
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();
        agreementBtn.setOnClickListener(this);
        privacyBtn.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        sinaBtn.setOnClickListener(this);
        // The listener is attached to the host activity and ignores keyboard changes unless
        // popupMode is 1 and a popup has been created.
        SoftKeyboardWatcher.attach(getActivity(), new SoftKeyboardWatcher.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (loginPopup != null && popupMode == 1) {
                    loginPopup.showPopup();
                }
            }

            @Override
            public void onKeyboardHidden(int lastKeyboardHeight) {
                if (loginPopup != null && popupMode == 1) {
                    loginPopup.dismissPopup();
                }
            }
        });
    }

    // ---- Business logic -----------------------------------------------------------------------

    private void loginWithSocial(String loginType) {
        // An unticked box sends the same login type string through the dialog, and the login
        // starts only if the user agrees there.
        if (!agreeCheckBox.isChecked()) {
            showAgreementDialog(loginType);
        } else {
            LoginManager.getInstance(getActivity()).startThirdPartyLogin(loginType);
        }
    }

    private void openUserAgreement() {
        Intent intent = new Intent(getActivity(), HtmlActivity.class);
        intent.putExtra("web_url", ApiUrls.getAgreementUrl());
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(getActivity(), HtmlActivity.class);
        intent.putExtra("web_url", ApiUrls.getPrivacyAgreementUrl());
        startActivity(intent);
    }

    private void showAgreementDialog(String loginType) {
        final AgreementDialog dialog = new AgreementDialog(getContext());
        // The two callbacks receive a String they ignore and open the agreement page and the
        // privacy page in HtmlActivity.
        dialog.showAgreement(this::agreeFromDialog, this::privacyFromDialog);
        dialog.setTitleText("用户协议与隐私条款")
                .setPositiveColor(ContextCompat.getColor(getContext(), R.color.labelColor))
                .setNegativeColor(ContextCompat.getColor(getContext(), R.color.textHintColor))
                .setNegativeText("不同意")
                .setPositiveText("同意并登录")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        dialog.dismiss();
                        // Ticking the box here lets later button taps skip the dialog; onCancel
                        // leaves the box unticked, so no login starts.
                        agreeCheckBox.setChecked(true);
                        LoginManager.getInstance(getActivity()).startThirdPartyLogin(loginType);
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void agreeFromDialog(String s) {
        openUserAgreement();
    }

    private void privacyFromDialog(String s) {
        openPrivacyPolicy();
    }

    // ---- Popup management ---------------------------------------------------------------------

    /**
     * Dismiss the login prompt popup.
     */
    public void dismissPopup() {
        if (loginPopup != null) {
            loginPopup.dismissPopup();
        }
    }

    /**
     * Show the login prompt popup at the given view, unless the user is logged in.
     */
    public void showPopupAt(View anchorView) {
        // The old popup is dismissed before its reference is overwritten, otherwise it would stay
        // on screen with no way to close it.
        dismissPopup();
        loginPopup = new LoginPromptPopup(getActivity(), anchorView);
        // The popup object is assigned before the login check, so when the user is logged in it is
        // built but not shown. Keyboard events in mode 1 can still show it later.
        if (MyApplication.getInstance().isLoggedIn()) {
            return;
        }
        loginPopup.showPopup();
    }

    /**
     * Query the saved login type preference and show the popup at the matching view.
     */
    public void showPopupForLoginType() {
        // Any value other than 2, 3 or 4, including the default 0, leaves anchor null and shows
        // nothing. For example, a stored 3 anchors the popup on qqBtn.
        int loginType = PreferenceHelper.getInstance(getContext()).getInt("login_type", 0);
        View anchor = null;
        switch (loginType) {
            case 2: // WeChat
                anchor = weixinBtn;
                break;
            case 3: // QQ
                anchor = qqBtn;
                break;
            case 4:
                anchor = fallbackView;
                break;
        }
        if (anchor == null) {
            return;
        }
        showPopupAt(anchor);
    }

    // ---- Getters / Setters --------------------------------------------------------------------

    public boolean isAgreed() {
        // Valid only after setupViews has bound the checkbox.
        return agreeCheckBox.isChecked();
    }

    /**
     * Only the value 1 is read, by the keyboard listener; any other value turns keyboard-driven
     * showing off.
     */
    public void setPopupMode(int mode) {
        this.popupMode = mode;
    }

    public void setFallbackView(View view) {
        this.fallbackView = view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Each view id is mapped to its action; the strings passed for WeChat, QQ and Weibo are
        // handed unchanged to LoginManager.
        switch (v.getId()) {
            case R.id.mAgreementBtnLin:
                openUserAgreement();
                break;
            case R.id.mPrivacyAgreement:
                openPrivacyPolicy();
                break;
            case R.id.mWeiXinBtn:
                loginWithSocial("WECHART");
                break;
            case R.id.mQQBtn:
                loginWithSocial("QQ");
                break;
            case R.id.mSinaBtn:
                loginWithSocial("WEIBO");
                break;
            default:
                break;
        }
    }
}
