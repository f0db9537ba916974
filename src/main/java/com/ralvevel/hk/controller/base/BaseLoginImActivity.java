/*
 * Concrete BaseActivity whose setup hooks all do nothing; it sets no content view of its own and
 * does not require login.
 */
package com.ralvevel.hk.controller.base;

import android.os.Bundle;

import com.ralvevel.hk.core.BaseActivity;

public class BaseLoginImActivity extends BaseActivity {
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
        return false;
    }
}
