/*
 * Shows the pgc list layout under a fixed toolbar title set in initPresenters; the activity itself
 * loads no data.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class ClassifyPgcListActivity extends BaseActivity {

    @Override
    protected boolean isLoginRequired() {
        // The screen opens without a logged-in user.
        return false;

    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_pgc_list, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenters() {

        toolbar.setTitle("名师机构");

    }
}
