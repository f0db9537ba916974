/*
 * Screen that inflates the activity_pgc_list layout, titles its toolbar 名师机构 (famous-teacher
 * institutions) and loads no data of its own.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class PgcListActivity extends BaseActivity {


    @Override
    protected void setLayout() {
        initLayout(R.layout.activity_pgc_list, true);
    }

    @Override
    protected void initView() {
        toolbar.setTitle("名师机构");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
