/*
 * Lets a logged-in user bind a phone number by requesting an SMS code and then submitting phone
 * plus code to UserApiImpl. Intent extras shape the flow. "boot_binding" turns the toolbar into a
 * skip button and makes back presses do nothing. "out_line" decides whether a successful bind is
 * returned to the caller through setResult or announced with a BindingPhoneEvent. One shared
 * TextWatcher restyles the send-code and submit buttons as either field changes, and the
 * TimeButton countdown owns the send button's look while it runs.
 */
package com.ralvevel.hk.controller.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.BdingVerificationCodeBean;
import com.ralvevel.hk.bean.EventSelectPage;
import com.ralvevel.hk.bean.VerificationCodeBean;
import com.ralvevel.hk.controller.MainActivity;
import com.ralvevel.hk.controller.html.HtmlActivity;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.utils.KeyboardUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.StringUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.roundviwe.RoundViewDelegate;
import com.ralvevel.hk.widget.time.TimeButton;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.colorutil.NightResourceMapper;
import events.BindingPhoneEvent;
import com.ralvevel.hk.event.LoginStateEvent;
import api.DataCallback;

/**
 * 绑定手机号
 */

public class BindingMoblieActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Both fields feed inputWatcher and submitBinding, which always read the current text of both
     * fields rather than the text passed in the callback.
     */
    private EditText phoneEdit, codeEdit;
    private RoundTextView submitButton;
    private TimeButton sendCodeButton;
    private UserApiImpl accountModel;

    /**
     * Caller mode: "3" shows tipText, and "3" or "5" make a successful bind return its result
     * through setResult instead of posting an event.
     */
    private String outLine;
    private LinearLayout agreementLayout;
    /**
     * Any non-empty value means this screen is part of a flow: the navigation icon is removed,
     * back is ignored and the right toolbar text becomes a skip button.
     */
    private String bootBinding;
    /**
     * Token from the "t" extra; requestBinding falls back to the application token when this is
     * empty and the user is logged in.
     */
    private String userToken;
    private RoundRelativeLayout sendCodeLayout;
    private RoundTextView tipText;

    @Override
    protected void initBeforeCreate() {
        setContentLayout(R.layout.activity_binding_mobile, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

        setTitle("绑定手机号");

        bootBinding = getIntent().getStringExtra("boot_binding");
        userToken = getIntent().getStringExtra("t");
        outLine = getIntent().getStringExtra("out_line");
        // Relies on initPresenters having already assigned tipText; the tip shows only when
        // outLine is exactly "3".
        tipText.setVisibility(StringUtils.isNotEmpty(outLine) && outLine.equals("3") ? View.VISIBLE : View.GONE);
        accountModel = new UserApiImpl(this);

        // The keyboard is requested once now and once more after 150 ms; the TimerTask runs on the
        // Timer's own thread and cancels the timer after its single run.
        KeyboardUtils.showKeyboardForEditText(this, phoneEdit);
        final Timer keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboardForEditText(BindingMoblieActivity.this, phoneEdit);
                keyboardTimer.cancel();
            }
        }, 150);

        // Skip handling: empty or "1" just finishes; "2" opens MainActivity on tab 4 and finishes;
        // any other non-empty value leaves the screen open.
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bootBinding) && !"1".equals(bootBinding)) {
                    if ("2".equals(bootBinding)) {
                        Intent intent = new Intent(BindingMoblieActivity.this, MainActivity.class);
                        intent.putExtra("select_tab_index", 4);
                        startActivity(intent);
                        // Tab 4 is sent twice, as the "select_tab_index" extra and as an
                        // EventSelectPage posted on EventBus.
                        EventSelectPage eventClick = new EventSelectPage();
                        eventClick.setPage_index(4);
                        EventBus.getDefault().post(eventClick);
                        finish();
                    }
                } else {
                    finish();
                }

            }
        });
        // The toolbar changes only in flow mode, so a plain visit keeps its normal navigation icon
        // and no skip text.
        if (!TextUtils.isEmpty(bootBinding)) {
            toolbar.setNavigationIcon(null);
            toolbar.setRightText("跳过");
        }
    }

    @Override
    protected void onLayoutReady() {

        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);

        //时间改变
        sendCodeButton.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {

            @Override
            public void onFinish() {
                // Once the countdown ends, the button is reset, relabelled and given the orange
                // gradient again, whatever the phone field holds.
                sendCodeButton.reset();
                sendCodeButton.setText("重新获取");
                RoundViewDelegate delegate = sendCodeLayout.getDelegate();
                delegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
            }

            @Override
            public void onTick(int mills) {
                // Each tick greys and disables the button. With mills 42 the label reads
                // 重新发送（42s）.
                sendCodeButton.setTextColor(getResources().getColor(R.color.textHintColor));
                sendCodeButton.setText("重新发送（" + mills + "s）");
                sendCodeButton.setEnabled(false);
            }
        });
        //输入框内容监听
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);

    }

    @Override
    protected void initPresenters() {
        phoneEdit = (EditText) findViewById(R.id.mLoginAccountEdt);
        codeEdit = (EditText) findViewById(R.id.mLoginVerificationCodeEdt);
        submitButton = (RoundTextView) findViewById(R.id.mLoginCommitBtn);
        sendCodeButton = (TimeButton) findViewById(R.id.mSendVerificationBtnRegister);
        agreementLayout = (LinearLayout) findViewById(R.id.mAgreementBtnLin);
        sendCodeLayout = (RoundRelativeLayout) findViewById(R.id.mSendVerificationRel);
        tipText = (RoundTextView) findViewById(R.id.mTip);
    }


    /**
     * Recomputes the styling of both buttons on every edit of either field, so the order in which
     * the fields are filled does not matter.
     */
    private TextWatcher inputWatcher = new TextWatcher(){

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String phone = phoneEdit.getText().toString();
            String code = codeEdit.getText().toString();
            RoundViewDelegate delegate = sendCodeLayout.getDelegate();
            // Send-code styling is touched only while the button is enabled, so typing during a
            // countdown cannot repaint it orange.
            if (sendCodeButton.isEnabled()) {
                if (TextUtils.isEmpty(phone)) {
                    delegate.setGradientColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)));
                    sendCodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textHintColor));
                } else {
                    sendCodeButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    delegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));

                }
            }

            RoundViewDelegate submitDelegate = submitButton.getDelegate();
            // Submit looks active as soon as both fields are non-empty; length rules are enforced
            // only later in submitBinding.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)) {
                submitDelegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CFF8A00), ContextCompat.getColor(getContext(), R.color.CFFB600));
                submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                submitDelegate.setGradientColors(ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)), ContextCompat.getColor(getContext(), NightResourceMapper.mapBackgroundColorToNight(R.color.CEFEFF6)));
                submitButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textContentColor));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };



    @Override
    public void onBackClick() {
        // In flow mode a back press is swallowed, leaving binding or the skip button as the only
        // ways out.
        if (TextUtils.isEmpty(bootBinding)) {
            super.onBackClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLoginCommitBtn:
                submitBinding();
                break;
            case R.id.mSendVerificationBtnRegister:
                // Only length is checked: "1380013800" (10 characters) is rejected with a shake,
                // while 11 or more characters of any kind pass.
                if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() < 11) {
                    ToastUtils2.showShortText(this, "请输入正确的手机号");
                    sendCodeButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
                    return;
                }
                requestVerificationCode(phoneEdit.getText().toString());
                break;
            case R.id.mAgreementBtnLin:
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("web_url", ApiUrls.getAgreementUrl());
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so EventBus stops delivering
        // LoginStateEvent once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvents(LoginStateEvent onJudgmentLogin) {
        // Null events are ignored, and only an event whose getEnabled() is true calls
        // showNewcomerPopup.
        if (onJudgmentLogin == null) {
            return;
        }

        if (onJudgmentLogin.getEnabled()) {
            showNewcomerPopup();
        }
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode(String phone) {
        // On failure a toast is shown; no countdown starts and the button stays usable.
        accountModel.getVerificationCode(phone,"1", new DataCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean bean) {
                // The countdown starts only after the server accepts the request, and the send
                // layout is greyed for its duration.
                sendCodeButton.start();
                RoundViewDelegate delegate = sendCodeLayout.getDelegate();
                delegate.setGradientColors(ContextCompat.getColor(getContext(), R.color.CEFEFF6), ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                ToastUtils2.showShortText(BindingMoblieActivity.this, "验证码已发送");
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showShortText(BindingMoblieActivity.this, TextUtils.isEmpty(msg) ? "获取验证码失败" : msg);
            }

        });
    }

    /**
     * 绑定验证码
     */
    private void requestBinding(String phone,String code) {
        // The "t" extra takes precedence; if it is still empty after the fallback, no request is
        // sent and nothing is shown.
        if (MyApplication.getInstance().isLoggedIn() && TextUtils.isEmpty(userToken)) {
            userToken = MyApplication.getInstance().getToken();
        }
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        accountModel.bindVerificationCode(phone, code, userToken, new DataCallback<BdingVerificationCodeBean>() {
            @Override
            public void onSuccess(BdingVerificationCodeBean bean) {
                // The bound number is saved as "user_phone", the key BindingPhoneOver reads to
                // display it.
                PreferenceHelper.getInstance(BindingMoblieActivity.this).putString("user_phone", phone);
                // For out_line "3" or "5", the bean is put under "binding_mobile" in a Bundle that
                // is passed as the "login_data" extra with RESULT_OK.
                if ("3".equals(outLine) || "5".equals(outLine)) {
                    //返回
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("binding_mobile", bean);
                    intent.putExtra("login_data", bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Other callers learn of the bind only through this event, since no result is
                    // set on this path.
                    BindingPhoneEvent event = new BindingPhoneEvent();
                    event.setEnabled(true);
                    EventBus.getDefault().post(event);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils2.showShortText(BindingMoblieActivity.this, TextUtils.isEmpty(msg) ? "绑定失败" : msg);
            }

        });
    }

    /**
     * 提交绑定手机号
     */
    private void submitBinding() {
        String phone = phoneEdit.getText().toString();
        String code = codeEdit.getText().toString();

        // Empty checks come first and shake the button; length checks only toast. For example,
        // phone "13800138000" with code "123" passes the first three checks and stops on the
        // code-length toast.
        if (TextUtils.isEmpty(phone)) {
            submitButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            ToastUtils2.showShortText(this, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            submitButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            ToastUtils2.showShortText(this, "请输入验证码");
            return;
        }

        if (phone.length() < 11) {
            ToastUtils2.showShortText(this, "手机号码格式错误，请重新输入");
            return;
        }
        if (code.length() < 4) {
            ToastUtils2.showShortText(this, "验证码格式错误，请重新输入");
            return;
        }
        requestBinding(phone,code);
    }

    /**
     * Returning true marks this screen as needing a logged-in user.
     */
    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
