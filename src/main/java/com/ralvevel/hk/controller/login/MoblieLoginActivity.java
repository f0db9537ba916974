/*
 * Runs phone-number login with an image captcha in front of the SMS code request. initPresenters
 * looks up the views and adds the social-login fragment. initContent builds the API models and the
 * first captcha, and onLayoutReady wires the listeners. One shared TextWatcher recolors both
 * buttons as the phone, captcha and code fields change. Tapping send checks the fields and the
 * captcha, then asks userModel for a code and starts the TimeButton countdown once the server
 * accepts. Tapping commit needs the fragment's agreement, validates input and sends phone and
 * code, handing the user to LoginManager, while the requesting flag allows one pending request.
 */
package com.ralvevel.hk.controller.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.UserBean;
import com.ralvevel.hk.bean.VerificationCodeBean;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.user.LoginBottomSocialFragment;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.RxCaptcha;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.time.TimeButton;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ralvevel.hk.event.LoginStateEvent;
import app.colorutil.NightResourceMapper;

/**
 * Phone login screen: an image captcha must pass before an SMS code can be requested. The screen
 * closes itself when a LoginStateEvent with enabled true arrives, such as the one VerifyPhoneActivity
 * posts after saving a login.
 */
public class MoblieLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdt;
    private EditText codeEdt;
    private RoundTextView commitBtn;
    private TimeButton sendCodeBtn;

    private UserApiImpl userModel;
    private ImageView captchaImage;
    private EditText captchaEdt;

    /**
     * Replaced on every refresh, and the send-code check compares input only against the latest
     * instance, so an answer typed for an earlier image fails.
     */
    private RxCaptcha captcha;
    private RoundRelativeLayout sendCodeLayout;
    private LoginBottomSocialFragment socialFragment;
    private StatsModelImpl socialLoginModel;
    /**
     * True means a login request may start. login sets it false before the call and only onError
     * sets it back, so after a success further commit taps do nothing.
     */
    private boolean requesting = true;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_mobile_login, true);
    }

    /**
     * Builds a fresh four-character captcha and draws it into captchaImage, with the background
     * chosen by MyApplication.isLightTheme. It needs captchaImage, which initPresenters looks up.
     */
    private void refreshCaptcha() {
        captcha = RxCaptcha.build();
        captcha.backColor(MyApplication.isLightTheme()?0x3D4752:0xFFFFFF).codeLength(4).fontSize(60).lineNumber(20).size(200, 70).type(RxCaptcha.TYPE.CHARS).into(captchaImage);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        userModel = new UserApiImpl(this);
        socialLoginModel = new StatsModelImpl(this);
        toolbar.setTitle(" ");
        refreshCaptcha();
    }

    @Override
    protected void onLayoutReady() {
        commitBtn.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
        captchaImage.setOnClickListener(this);
        // Countdown callbacks: onTick greys and disables the button each second, and onFinish
        // restores the orange gradient and the retry label whatever the fields contain.
        sendCodeBtn.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onFinish() {
                sendCodeBtn.setTextColor(getResources().getColor(R.color.white));
                sendCodeBtn.reset();
                sendCodeBtn.setText("重新获取");
                RoundViewDelegate sendCodeDelegate = sendCodeLayout.getDelegate();
                sendCodeDelegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CFF8A00),ContextCompat.getColor(getContext(), R.color.CFFB600));
            }

            @Override
            public void onTick(int time) {
                sendCodeBtn.setTextColor(getResources().getColor(R.color.textHintColor));
                sendCodeBtn.setText("重新发送" + time + "s");
                sendCodeBtn.setEnabled(false);
            }
        });

        // All three fields share one watcher, so an edit in any of them re-evaluates the colors of
        // both buttons.
        phoneEdt.addTextChangedListener(textWatcher);
        codeEdt.addTextChangedListener(textWatcher);
        captchaEdt.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initPresenters() {
        phoneEdt = (EditText) findViewById(R.id.mLoginAccountEdt);
        codeEdt = (EditText) findViewById(R.id.mLoginVerificationCodeEdt);
        commitBtn = (RoundTextView) findViewById(R.id.mLoginCommitBtn);
        sendCodeBtn = (TimeButton) findViewById(R.id.mSendVerificationBtnRegister);
        captchaImage = (ImageView) findTypedView(R.id.ivCode);
        captchaEdt = (EditText) findTypedView(R.id.mImageCaptchaEdt);
        sendCodeLayout = (RoundRelativeLayout) findTypedView(R.id.mSendVerificationRel);
        // The social fragment fills mFrameLayout and holds the agreement that commit checks.
        // commitAllowingStateLoss lets the replace go through even after the state has been saved.
        socialFragment = LoginBottomSocialFragment.newInstance();
        socialFragment.setPopupMode(1);

        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, socialFragment).commitAllowingStateLoss();

    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.mAgreementBtnLin://用户协议
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("web_url", ApiUrls.getAgreementUrl());
                startActivity(intent);
                break;
            case R.id.ivCode://图形验证码
                refreshCaptcha();
                break;
            case R.id.mSendVerificationBtnRegister://获取验证码
                // Checks run in order: phone empty, phone shorter than 11, captcha empty. Each
                // failure shakes the send button and stops. Only lengths below 11 are rejected, so
                // a 12-character entry passes here.
                if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
                    ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入手机号");
                    sendCodeBtn.startAnimation(AnimationUtils.loadAnimation(MoblieLoginActivity.this, R.anim.shake_error));
                    return;
                }
                if (phoneEdt.getText().toString().length() < 11) {
                    ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入正确的11位手机号码");
                    sendCodeBtn.startAnimation(AnimationUtils.loadAnimation(MoblieLoginActivity.this, R.anim.shake_error));
                    return;
                }

                if (TextUtils.isEmpty(captchaEdt.getText().toString())) {
                    ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入图形验证码");
                    sendCodeBtn.startAnimation(AnimationUtils.loadAnimation(MoblieLoginActivity.this, R.anim.shake_error));
                    return;
                }

                // A matching captcha sends the SMS request, and a mismatch only shows a toast and
                // keeps the same image. With a null captcha the tap does nothing.
                if (captcha != null) {
                    if (captcha.isCorrect(captchaEdt.getText().toString())) {
                        sendVerificationCode(phoneEdt.getText().toString());
                    } else {
                        ToastUtils2.showShortText(this, "图形验证码输入不正确");
                    }
                }
                break;
            case R.id.mLoginCommitBtn:

                // The agreement is checked before any field, so unchecked terms block login even
                // with valid input.
                if(!socialFragment.isAgreed()){
                    ToastUtils2.showCenteredShort(getContext(),"请阅读并同意服务条款");
                    return;
                }

                validateInput();

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so EventBus only delivers
        // to onEvents while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(LoginStateEvent event) {
        if (event == null) {
            return;
        }

        // A LoginStateEvent with enabled false leaves the page open.
        if (event.getEnabled()) {
            closePage();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LoginManager starts QQ and the forced phone binding for result from this screen.
        LoginManager.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The popup is dismissed when the screen pauses and shown again in onStart, so it follows
        // the screen's visibility.
        if (socialFragment != null) {
            socialFragment.dismissPopup();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (socialFragment != null){
            socialFragment.showPopupForLoginType();
        }
    }

    //-------------------------------------登录处理---------------------------------------
    private void validateInput() {
        String phone = phoneEdt.getText().toString();
        String code = codeEdt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            commitBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captchaEdt.getText().toString())) {
            commitBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入图形验证码");
            return;
        }


        if (TextUtils.isEmpty(code)) {
            commitBtn.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入验证码");
            return;
        }

        if (phone.length() < 11) {
            ToastUtils2.showShortText(MoblieLoginActivity.this, "请输入正确的11位手机号码");
            return;
        }

        if (code.length() < 4) {
            ToastUtils2.showShortText(MoblieLoginActivity.this, "验证码格式错误，请重新输入");
            return;
        }

        login(phone, code);
    }

    /**
     * Guarded by requesting, so a double tap sends one request. Success passes the user to
     * LoginManager.onLoginSuccess, and only the error path dismisses the loading dialog here and
     * reopens the guard.
     */
    private void login(String phone, String code) {
        if (requesting) {
            requesting = false;
            showLoadingDialog("正在登录");
            userModel.updateUserInfo(phone, code, "1", new DataCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean result) {
                    LoginManager.getInstance(MoblieLoginActivity.this).onLoginSuccess(result);
                }

                @Override
                public void onError(int status, String msg) {
                    dismissLoadingDialog();
                    requesting = true;
                }
            });
        }
    }

    /**
     * Created as a field initializer, so the watcher exists before onLayoutReady attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Commit turns orange only when phone, code and captcha are all non-empty. Otherwise
            // the night-mapped grey colors apply.
            RoundViewDelegate delegate = commitBtn.getDelegate();
            if (TextUtils.isEmpty(phoneEdt.getText().toString())
                    || TextUtils.isEmpty(codeEdt.getText().toString())
                    || TextUtils.isEmpty(captchaEdt.getText().toString())) {
                delegate.setBackgroundColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.CEFEFF6)));
                commitBtn.setTextColor(ContextCompat.getColor(getContext(), NightResourceMapper.mapTitleColorToNight(R.color.textContentColor)));
            } else {
                delegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                commitBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }

            RoundViewDelegate sendCodeDelegate = sendCodeLayout.getDelegate();
            // Skipped while the countdown keeps the button disabled, so typing does not overwrite
            // the grey countdown look. When it is enabled, the send button needs phone and captcha
            // but not the SMS code.
            if(sendCodeBtn.isEnabled()){
                if (TextUtils.isEmpty(phoneEdt.getText().toString())  || TextUtils.isEmpty(captchaEdt.getText().toString())) {
                    sendCodeDelegate.setBackgroundColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapLineColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapLineColorToNight(R.color.CEFEFF6)));
                    sendCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
                } else {
                    sendCodeBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    sendCodeDelegate.setBackgroundColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    //-------------------------------------接口请求---------------------------------------
    private void sendVerificationCode(String phone) {
        userModel.sendVerificationCode(phone, "2", new DataCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean result) {
                // The countdown starts only after the server accepts. On error the button stays
                // usable and the error message is shown.
                sendCodeBtn.start();
                RoundViewDelegate sendCodeDelegate = sendCodeLayout.getDelegate();
                // Greys the background as soon as the countdown starts. onFinish restores the
                // gradient when it ends.
                sendCodeDelegate.setBackgroundColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapLineColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapLineColorToNight(R.color.CEFEFF6)));
                ToastUtils2.showShortText(MoblieLoginActivity.this, "验证码已发送");
            }

            @Override
            public void onError(int status, String msg) {
                // The server message is shown when present, otherwise a default failure text.
                ToastUtils2.showShortText(MoblieLoginActivity.this, TextUtils.isEmpty(msg) ? "验证码发送失败，请重试" : msg);
            }
        });
    }


}
