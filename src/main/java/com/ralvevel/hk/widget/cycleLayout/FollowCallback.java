/*
 * Handles the follow request's result. A non-null success flips the shared teacher's is_follow, 0
 * to 1 and any other value to 0, then redraws the button. Null results and errors change nothing.
 */
package com.ralvevel.hk.widget.cycleLayout;

import com.ralvevel.hk.bean.EmptyResult;

import api.DataCallback;

import java.util.List;

class FollowCallback implements DataCallback<List<EmptyResult>> {
    final FollowClickListener listener;

    @Override
    public void onSuccess(List<EmptyResult> result) {
        if (result == null) {
            return;
        }
        //修改关注状态
        if (listener.teacher.getIs_follow() == 0) {
            listener.teacher.setIs_follow(1);
        } else {
            listener.teacher.setIs_follow(0);
        }
        BannerViewFactory.bindFollowState(listener.context, listener.teacher, listener.followView);
    }

    @Override
    public void onError(int code, String message) {
    }

    FollowCallback(FollowClickListener listener) {
        this.listener = listener;
    }
}
