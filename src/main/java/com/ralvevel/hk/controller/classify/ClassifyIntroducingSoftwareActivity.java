/*
 * Hosts one IntroducingSoftwareFragment built from the launching intent's tag_id. The title is the
 * classify_name extra, or a fixed default label when that extra is null or empty.
 */
package com.ralvevel.hk.controller.classify;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.classify.IntroducingSoftwareFragment;

public class ClassifyIntroducingSoftwareActivity extends BaseActivity {

    private String tagId;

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

        String className = getIntent().getStringExtra("classify_name");
        setTitle(TextUtils.isEmpty(className) ? "软件入门" : className);

        tagId = getIntent().getStringExtra("tag_id");

        IntroducingSoftwareFragment software = IntroducingSoftwareFragment.newInstance(tagId);
        // commitAllowingStateLoss lets the fragment replacement go through even if the activity's
        // state has already been saved, where a plain commit would throw.
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.mRootFrameLayout, software).
                commitAllowingStateLoss();


    }

    /**
     * The fragment finds its own views, so nothing is looked up here.
     */
    @Override
    protected void initPresenters() {


    }
}
