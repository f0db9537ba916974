/*
 * Runs when the unfollow popup item is chosen. It passes the recommended user's uid and current
 * subscribe flag to followUser, which posts the reversed state on success.
 */
package com.ralvevel.hk.fragment.community;

import com.ralvevel.hk.pupwindow.OperationBottomPopup;

class UnfollowConfirmListener implements OperationBottomPopup.ItemClickListener {
    final RecommendFollowClickListener listener;

    UnfollowConfirmListener(RecommendFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(String text) {
        listener.binder.fragment.followUser(listener.user.getUid(), listener.user.isSubscribe());
    }
}
