/*
 * Handles the reply to the follow request that FlowerClickListener sends; onError does nothing. On
 * success the clicked teacher's flower flag becomes 1, with a toast if it was 0. Then every list
 * item by the same teacher gets flag 1 and is redrawn through the fragment, except the clicked
 * position.
 */
package com.ralvevel.hk.fragment.video.shortvideo;

import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.utils.view.ToastUtils2;

import java.util.List;

import api.DataCallback;

//关注回调

class FlowerCallback implements DataCallback<List<EmptyResult>>{
    final FlowerClickListener listener;

    FlowerCallback(FlowerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String message) {

    }

    @Override
    public void onSuccess(List<EmptyResult> res) {
        if(listener.holder.currentBean.getTeacher().getFlower() == 0) {
            ToastUtils2.showShortText(listener.fragment.getContext(), "");
            listener.holder.currentBean.getTeacher().setFlower(1);
        }

        for (int i = 0;i<listener.fragment.getDataList().size();i++){
            if (listener.holder.currentBean.getTeacher().getId().equals(listener.fragment.getDataList().get(i).getTeacher().getId())) {
                listener.fragment.getDataList().get(i).getTeacher().setFlower(1);
                // The clicked row is not rebound, which leaves its views to the running follow
                // animation and FlowerAnimListener.
                if (i != listener.position) {
                    listener.fragment.notifyItemChanged(i);
                }
            }
        }
    }
}
