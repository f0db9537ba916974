package com.ralvevel.hk.controller.classify;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.ClassifyConcatenationListFragment;

/**
 * Course list of one classify: hosts ClassifyConcatenationListFragment for the class id in
 * "classify_type", titled with "classify_name".
 */
public class ClassifyCommonListConcatenationActivity extends BaseActivity {

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void initBeforeCreate() {
        setContentWithReadBook(R.layout.activity_introducing_software, true);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra("classify_name"));
        ClassifyConcatenationListFragment fragment =
                ClassifyConcatenationListFragment.newInstance(getIntent().getStringExtra("classify_type"));
        // no pager here to make the page visible: with the header on, the fragment loads once created
        fragment.setShowHeader(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.mRootFrameLayout, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initPresenters() {
    }
}
