/*
 * Handles a tap on a feed row's follow button. A logged-out user is sent to login. An author who
 * is already followed gets a "不再关注" popup whose item goes through FollowConfirmListener. Anyone
 * else is followed at once through toggleFollowAt, using the row position captured when the row
 * was bound.
 */
package com.ralvevel.hk.fragment.community;

import android.view.View;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.pupwindow.OperationBottomPopup;

class FollowClickListener implements View.OnClickListener {
    final int position;
    final CommunityAllFragment.DynamicViewHolder holder;
    FollowClickListener(CommunityAllFragment.DynamicViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (!MyApplication.getInstance().isLoggedIn()) {
            holder.outerFragment().goToLogin();
            return;
        }
        if (holder.currentBean.getUser().isSubscribed()) {
            OperationBottomPopup popup = new OperationBottomPopup(holder.outerFragment().getActivity());
            popup.setOnItemClickListener(new FollowConfirmListener(this));
            popup.show("不再关注");
        } else {
            holder.outerFragment().toggleFollowAt(position);
        }
    }
}
