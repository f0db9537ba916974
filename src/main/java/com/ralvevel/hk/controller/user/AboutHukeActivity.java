/*
 * Shows an about screen whose only changing content is the app version name, read through
 * AppVersionUtils and written into the text view that initView looks up.
 */
package com.ralvevel.hk.controller.user;

import android.os.Bundle;
import android.widget.TextView;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.utils.AppVersionUtils;

/**
 * 关于虎课
 */
public class AboutHukeActivity extends BaseActivity {

    private TextView versionText;

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.activity_about_huke,true);
    }

    @Override
    protected void initView() {
        versionText = (TextView) findView(R.id.versionNameTx);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        titleBar.setTitle("");
        versionText.setText(""+AppVersionUtils.getVersionName(this));
    }
}
