/*
 * Opens a recommended user's profile when the avatar is tapped. It reports an event and then calls
 * openUserHome, which chooses the teacher or user home page from the server's answer.
 */
package com.ralvevel.hk.fragment.community;

import android.view.View;

import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.umeng.UmengEventReporter;

class RecommendAvatarClickListener implements View.OnClickListener {
    final RecommendUserBinder binder;
    final CommunityListBean.RecommendUser user;

    @Override
    public void onClick(View v) {
        UmengEventReporter.reportEvent(binder.fragment.getContext(), "C5006005");
        binder.fragment.openUserHome(user.getUid());
    }

    RecommendAvatarClickListener(RecommendUserBinder binder, CommunityListBean.RecommendUser user) {
        this.binder = binder;
        this.user = user;
    }
}
