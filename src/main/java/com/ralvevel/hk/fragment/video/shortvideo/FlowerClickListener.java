/*
 * Follow-button click handler that ShortVideoViewHolder.bind creates for each row with the holder,
 * the fragment and the position; FlowerAnimListener and FlowerCallback read those fields back. A
 * click logs analytics, is dropped while the follow animation is running, and sends logged-out
 * users to login. Otherwise it plays the animation at 1.5x speed and sends the teacher id and the
 * current flower flag to updateVideoStatus.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import android.view.View;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.umeng.UmengEventReporter;

//关注点击监听
class FlowerClickListener implements View.OnClickListener{
    final ShortVideoFragment.ShortVideoViewHolder holder;
    final ShortVideoFragment fragment;
    final int position;

    FlowerClickListener(ShortVideoFragment.ShortVideoViewHolder holder, ShortVideoFragment fragment, int position) {
        this.holder = holder;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        UmengEventReporter.reportEvent(fragment.getActivity(), "");
        // While the animation is running, further taps send no second request.
        if (holder.attentionAnimView.isAnimating()) return;
        SlsLogHelper.logClickRecord(fragment.getContext(), "");
        if (!MyApplication.getInstance().isLoggedIn()) {
            fragment.goToLogin();
            return;
        }
        holder.attentionAnimView.setSpeed(1.5f);
        holder.attentionAnimView.addAnimatorListener(new FlowerAnimListener(this));
        holder.attentionAnimView.playAnimation();
        fragment.dataModel.updateVideoStatus(holder.currentBean.getTeacher().getId(), holder.currentBean.getTeacher().getFlower(), new FlowerCallback(this));
    }
}
