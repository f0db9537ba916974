/*
 * Handles the follow button of a recommended user. The event is reported before the login check,
 * so logged-out taps count as well. Logged-out users go to login. Followed users get an unfollow
 * popup handled by UnfollowConfirmListener, and others are followed through followUser with their
 * current flag. In this code the flag itself is set only by updateFollowState.
 */
package com.ralvevel.hk.fragment.community;

import android.view.View;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;
import com.ralvevel.hk.umeng.UmengEventReporter;

class RecommendFollowClickListener implements View.OnClickListener {
    final RecommendUserBinder binder;
    final CommunityListBean.RecommendUser user;

    @Override
    public void onClick(View v) {
        UmengEventReporter.reportEvent(binder.fragment.getContext(), "C5006004");
        if (!MyApplication.getInstance().isLoggedIn()) {
            binder.fragment.goToLogin();
            return;
        }
        if (user.isSubscribe()) {
            OperationBottomPopup popup = new OperationBottomPopup(binder.fragment.getActivity());
            popup.setOnItemClickListener(new UnfollowConfirmListener(this));
            popup.show("不再关注");
        } else {
            binder.fragment.followUser(user.getUid(), user.isSubscribe());
        }
    }

    RecommendFollowClickListener(RecommendUserBinder binder, CommunityListBean.RecommendUser user) {
        this.binder = binder;
        this.user = user;
    }
}
