/*
 * Completes a login for the phone number passed in extra "p". The user requests an SMS code,
 * enters it, and loginWithCredentials checks it with the server. On success saveLoginAndFinish
 * writes the token, user id and profile fields to MyApplication and PreferenceHelper, creates the
 * progress_memory table and uploads the push registration id. It then posts LoginStateEvent(true)
 * and closes. initPresenters must run before initContent, which writes the masked number into
 * phoneText, and a layout listener hides the tip while the soft keyboard covers more than a third
 * of the screen.
 */
package com.ralvevel.hk.controller.login;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.UserBean;
import com.ralvevel.hk.bean.VerificationCodeBean;
import com.ralvevel.hk.controller.base.BaseLoginImActivity;
import com.ralvevel.hk.download.user_db.ProgressMemoryDao;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundRelativeLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;
import com.ralvevel.hk.widget.time.TimeButton;

import java.util.List;

import api.DataCallback;

import org.greenrobot.eventbus.EventBus;

import com.ralvevel.hk.event.LoginStateEvent;

/**
 * Confirms the phone passed in extra "p" with an SMS code, stores the session and posts
 * LoginStateEvent(true).
 */
public class VerifyPhoneActivity extends BaseLoginImActivity implements View.OnClickListener{

    private TextView phoneText;
    private EditText codeEdt;
    private TimeButton sendCodeBtn;
    private RoundTextView commitBtn;
    private RoundRelativeLayout sendCodeLayout;
    private UserApiImpl userModel;
    private RoundTextView tipView;
    /**
     * Raw number from extra "p". When the extra is absent it stays null, and then both the masking
     * and the code request are skipped.
     */
    private String phone;

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void initBeforeCreate() {
        setContentView(R.layout.activity_verify_phone);
    }

    /**
     * 上传registrationId
     *
     * @param registrationId registrationId
     */
    private void uploadRegistrationId(String registrationId) {
        UserApiImpl mModel = new UserApiImpl(this);
        mModel.removeFavoriteByKey(registrationId, new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> result) {
            }

            @Override
            public void onError(int status, String msg) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void requestVerificationCode(String phone) {
        // An empty phone returns without a request or a message.
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        userModel.getVerificationCode(phone, "1", new DataCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean result) {
                // The countdown and grey background start only once the server accepts, so on
                // error the button stays usable.
                sendCodeBtn.start();
                sendCodeLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CEFEFF6));
                ToastUtils2.showShortText(getContext(), "验证码已发送");
            }

            @Override
            public void onError(int status, String msg) {
                ToastUtils2.showShortText(VerifyPhoneActivity.this, TextUtils.isEmpty(msg) ? "验证码发送失败，请重试" : msg);
            }
        });
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        phone=getIntent().getStringExtra("p");
        if(!TextUtils.isEmpty(phone)){
            // Shows the first three and last four of eleven characters, for example "12345678901"
            // becomes "123****8901". The number must have at least 11 characters for
            // substring(7,11).
            String s=phone.substring(0,3)+"****"+phone.substring(7,11);
            phoneText.setText(s);
        }
        userModel=new UserApiImpl(this);
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();

        sendCodeBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // onTick disables and greys the button each second, and onFinish restores the yellow
        // background and the retry label.
        sendCodeBtn.setOnTimeChangedListener(new TimeButton.OnTimeChangedListener() {
            @Override
            public void onFinish() {
                sendCodeBtn.reset();
                sendCodeBtn.setText("重新获取");
                sendCodeBtn.setTextColor(getResources().getColor(R.color.textTitleColor));
                sendCodeLayout.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.CFFD305));
            }

            @Override
            public void onTick(int time) {
                sendCodeBtn.setEnabled(false);
                sendCodeBtn.setText("重新发送（" + time + "s）");
                sendCodeBtn.setTextColor(getResources().getColor(R.color.textHintColor));
            }
        });

        codeEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Commit looks active after one typed character, but onClick still rejects codes
                // shorter than 4.
                int length=codeEdt.getText().length();
                commitBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(getContext(), length>0?R.color.CFFD305:R.color.CEFEFF6));
                commitBtn.setTextColor(ContextCompat.getColor(getContext(), length>0?R.color.textTitleColor:R.color.textHintColor));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs on every layout pass and compares the part of the window below the visible frame
        // with the root height. With a root of 1920 px and visible bottom at 1100, 820 > 640, so
        // the keyboard counts as shown and the tip is hidden. With the bottom at 1920 the gap is 0
        // and the tip shows.
        codeEdt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                VerifyPhoneActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int rootViewHeight = VerifyPhoneActivity.this.getWindow().getDecorView().getRootView().getHeight();
                boolean keypadShown = rootViewHeight - r.bottom > rootViewHeight / 3;
                tipView.setVisibility(keypadShown?View.GONE:View.VISIBLE);
            }
        });

    }

    @Override
    protected void initPresenters() {
        phoneText= (TextView) findViewById(R.id.mPhoneNum);
        codeEdt= (EditText) findViewById(R.id.mLoginVerificationCodeEdt);
        sendCodeLayout= (RoundRelativeLayout) findViewById(R.id.mSendVerificationRel);
        sendCodeBtn = (TimeButton) findViewById(R.id.mSendVerificationBtnRegister);
        commitBtn = (RoundTextView) findViewById(R.id.mLoginCommitBtn);
        tipView= (RoundTextView) findViewById(R.id.mTip);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // An empty code and a code under 4 characters each get a toast, and only a code of 4 or
        // more reaches verifyAndLogin.
        if(id==R.id.mLoginCommitBtn){
            String code = codeEdt.getText().toString();
            if (TextUtils.isEmpty(code)){
                ToastUtils2.showShortText(getContext(),"请输入验证码！");
            }else if(code.length()<4){
                ToastUtils2.showShortText(getContext(),"请输入4位验证码！");
            }else{
                verifyAndLogin(code);
            }
        }else if(id==R.id.mSendVerificationBtnRegister){
            if(TextUtils.isEmpty(phone)){
                return;
            }else{
                requestVerificationCode(phone);
            }
        }
    }


    private void verifyAndLogin(String code){
        // Sends the stored phone with the code, and a successful response goes straight to
        // saveLoginAndFinish.
        userModel.loginWithCredentials(phone, code, new DataCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean result) {
                saveLoginAndFinish(result);
            }

            @Override
            public void onError(int status, String msg) {
            }
        });
    }

    /**
     * The session is stored before LoginStateEvent(true) is posted, so MoblieLoginActivity, which
     * closes on that event, closes only after the login is saved. finish follows the post.
     */
    private void saveLoginAndFinish(UserBean userBean) {
        MyApplication.getInstance().setToken(userBean.getAccess_token());
        // The numeric id is joined with an empty string to store it as text.
        MyApplication.getInstance().setUserId(userBean.getId() + "");
        PreferenceHelper.getInstance(getContext()).putString("user_name", userBean.getUsername());
        PreferenceHelper.getInstance(getContext()).putString("refresh_token", userBean.getRefresh_token());
        PreferenceHelper.getInstance(getContext()).putString("avator", userBean.getAvator());
        PreferenceHelper.getInstance(getContext()).putInt("vip_type", userBean.getVip_class());
        PreferenceHelper.getInstance(getContext()).putInt("access_token_expire_at", userBean.getAccess_token_expire_at());
        ProgressMemoryDao.getInstance(getApplicationContext()).createTable("progress_memory");
        //获取Registration_Id并上传服务器
        String registrationid = JPushInterface.getRegistrationID(getContext());
        uploadRegistrationId(registrationid);
        //手机号写入本地
        if (!TextUtils.isEmpty(userBean.getPhone())) {
            PreferenceHelper.getInstance(getContext()).putString("user_phone", userBean.getPhone());
        }
        LoginStateEvent flag = new LoginStateEvent(true);
        EventBus.getDefault().post(flag);
        finish();
        ToastUtils2.showShortText(getContext(), "登录成功");
    }


}
