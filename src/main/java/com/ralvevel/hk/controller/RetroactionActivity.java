/*
 * Collects a feedback text and a contact string, checks them, and sends them with the comment_id
 * from the launching intent through UserApiImpl. initPresenters looks up the views and
 * onLayoutReady attaches their listeners. onClick validates the input before submitFeedback sends
 * the request. A success closes the screen, while an error only shows a toast so the user can edit
 * and resend.
 */
package com.ralvevel.hk.controller;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.ralvevel.hk.widget.roundviwe.RoundLinearLayout;
import com.ralvevel.hk.widget.roundviwe.RoundTextView;

import api.DataCallback;

public class RetroactionActivity extends BaseActivity implements View.OnClickListener{

    private EditText contentEdit;
    private EditText contactEdit;
    private RoundTextView commitButton;
    private RoundLinearLayout scrollLayout;
    private UserApiImpl feedbackModel;

    /**
     * Starts empty, but initContent overwrites it with getStringExtra, which yields null when the
     * intent has no comment_id; whatever it holds is sent unchanged.
     */
    private String commentId = "";

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_retroaction, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("问题/建议反馈");
        commentId = getIntent().getStringExtra("comment_id");
        feedbackModel = new UserApiImpl(this);
    }

    @Override
    protected void onLayoutReady() {
        // Uses commitButton and contactEdit, which initPresenters assigns; if they have not been
        // assigned yet, these calls throw a NullPointerException.
        commitButton.setOnClickListener(this);
        // Only digits, letters, '@' and '.' may be typed into the contact field
        contactEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the last character is checked, so each typed character is judged as it
                // arrives. Deleting it edits the Editable again, which re-enters this watcher, so
                // a run of trailing disallowed characters is stripped one at a time. When the
                // field becomes empty, substring(-1, 0) throws and the empty catch swallows it.
                try {
                    String s = editable.toString();
                    char c = s.substring(s.length() - 1, s.length()).toCharArray()[0];
                    if (c >= '0' && c <= '9') {
                        return;
                    }
                    if (c >= 'A' && c <= 'Z') {
                        return;
                    }
                    if (c >= 'a' && c <= 'z') {
                        return;
                    }
                    if (c != '@' && c != '.') {
                        editable.delete(s.length() - 1, s.length());
                        return;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initPresenters() {
        contentEdit = (EditText)findViewById(R.id.mRetroactionContentEdit);
        contactEdit = (EditText)findViewById(R.id.mRetroactionContactEdit);
        commitButton = (RoundTextView)findViewById(R.id.mRetroactionCommitBtn);
        scrollLayout = (RoundLinearLayout)findViewById(R.id.mScrolView);
        // Returning false leaves the touch unconsumed, so the layout's children still receive it.
        // A press on the layout first moves focus to the content field.
        scrollLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    contentEdit.setFocusable(true);
                    contentEdit.requestFocus();
                }
                return false;
            }
        });
    }

    /**
     * Click事件代理方法
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mRetroactionCommitBtn){
            String content_text = contentEdit.getText().toString();
            String contact_text = contactEdit.getText().toString();
            // Checks run in order and stop at the first failure: empty content, content under 15
            // characters (a 10-character text gets the second toast), then empty contact.
            if (TextUtils.isEmpty(content_text)) {
                ToastUtils2.showShortText(getApplicationContext(),"请输入您遇到的问题或建议");
            }else if (content_text.length() < 15) {
                ToastUtils2.showShortText(getApplicationContext(),"请完善描述，不能少于15个字哦~");
            } else if (TextUtils.isEmpty(contact_text)) {
                ToastUtils2.showShortText(getApplicationContext(),"请输入您的联系方式");
            } else {
                submitFeedback(content_text, contact_text);
            }
        }
    }

    private void submitFeedback(String content_text, String contact_text) {
        feedbackModel.submitFeedback(commentId, content_text, contact_text, new DataCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult data) {
                ToastUtils2.showShortText(getApplicationContext(),"提交成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Shows the server's message when there is one and otherwise a generic failure
                // text; the screen stays open, so the input is kept.
                ToastUtils2.showShortText(getApplicationContext(), TextUtils.isEmpty(msg) ? "提交失败" : msg);
            }
        });
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }
}
