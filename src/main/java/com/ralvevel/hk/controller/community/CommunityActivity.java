/*
 * Hosts one CommunityFragment, created with argument 0, inside mFrameLayout, and shows no title
 * bar. The screen loads no data of its own. The transaction commits allowing state loss, so it is
 * not rejected if the activity state was already saved.
 */
package com.ralvevel.hk.controller.community;

import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;
import com.ralvevel.hk.fragment.community.CommunityFragment;

public class CommunityActivity extends BaseActivity  {

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
    @Override
    protected void initContentView() {
        setContentWithReadBook(R.layout.activity_community,false);
    }
    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void initView() {
        CommunityFragment communityFragment = CommunityFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.mFrameLayout, communityFragment).commitAllowingStateLoss();
    }
}
