package com.ralvevel.hk.controller.login;

import android.os.Bundle;

import com.ralvevel.hk.core.BaseActivity;

/**
 * Every hook is empty, so this screen shows no content of its own.
 */
public class LoginActivity extends BaseActivity {
    @Override
    protected void initBeforeCreate() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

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
