/*
 * A screen for one team member, opened by start with the member's user id and the team id as
 * extras. It uses a fixed request code, which TeamMemberListActivity matches in onActivityResult
 * to read the admin and removal flags sent back. Here initViews and initData have empty bodies, so
 * the activity only sets its layout.
 */
package com.ralvevel.hk.controller.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvevel.hk.R;
import com.ralvevel.hk.core.BaseActivity;

public class TeamMemberInfoActivity extends BaseActivity {
    private static final String EXTRA_ID_KEY = "EXTRA_ID";
    private static final String EXTRA_TID_KEY = "EXTRA_TID";
    /**
     * Matched by TeamMemberListActivity.onActivityResult to pick out results coming from this
     * screen.
     */
    public static final int REQUEST_CODE =11;
    public static void start(Activity activity, String uid, String tid) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID_KEY, uid);
        intent.putExtra(EXTRA_TID_KEY, tid);
        intent.setClass(activity, TeamMemberInfoActivity.class);
        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void initContentLayout() {
        setContentLayout(R.layout.activity_team_member_info,true);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean isDividerEnabled() {
        return false;
    }
}
