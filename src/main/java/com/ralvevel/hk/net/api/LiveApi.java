/*
 * Builds one LiveApiImpl from the host ErrorHandler. checkSensitive sends the content and its type
 * through getChatRoom, and getLiveDetail forwards the id; both answer through the caller's
 * DataCallback.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.ChatRoomResultBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.model.impl.LiveApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 直播详情与敏感词检查，交给 LiveApiImpl
 */
public class LiveApi {
    private final LiveApiImpl liveModel;

    public LiveApi(ErrorHandler host) {
        liveModel = new LiveApiImpl(host);
    }

    public void checkSensitive(String content, String type, DataCallback<ChatRoomResultBean> callback) {
        liveModel.getChatRoom(content, type, callback);
    }

    public void getLiveDetail(String id, DataCallback<LiveDetailBean> callback) {
        liveModel.getLiveDetail(id, callback);
    }
}
