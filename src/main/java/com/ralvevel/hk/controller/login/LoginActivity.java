package com.ralvevel.hk.controller.login;

import android.os.Bundle;

import com.ralvevel.hk.core.BaseActivity;

/**
 * Shows no content of its own: it hands on to the full login (gotoLogin, MoblieLoginActivity) and closes.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void initBeforeCreate() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        gotoLogin();
        finish();
    }

    @Override
    protected void initPresenters() {

    }

    @Override
    protected boolean isLoginRequired() {
        // Opening this screen does not require a login.
        return false;
    }
}
