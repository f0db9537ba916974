/*
 * Hosts a titled page whose only content is one CareerPathFragment. initPresenters puts it into
 * R.id.mFrameLayout with replace, and commitAllowingStateLoss lets the commit go through even
 * after state is saved instead of throwing.
 */
package com.ralvevel.hk.controller.classify.careerpath;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.CareerPathFragment;

public class CareerPathActivity extends BaseActivity {
    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_career_path,true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle("职业路径");
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initPresenters() {
        CareerPathFragment careerPathFragment = CareerPathFragment.newInstance();

        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout,careerPathFragment).commitAllowingStateLoss();

    }
}
