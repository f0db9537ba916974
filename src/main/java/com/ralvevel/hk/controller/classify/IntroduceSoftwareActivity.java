/*
 * Shows the introduce_software_activity layout and nothing more: initContent and initPresenters
 * are empty, so all content comes from that layout, and no login is needed to open it.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class IntroduceSoftwareActivity extends BaseActivity {
    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.introduce_software_activity,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenters() {

    }
}
