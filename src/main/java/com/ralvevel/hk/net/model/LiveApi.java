/*
 * Forwards live and replay address requests to one LiveApiImpl, built from the caller's
 * ErrorHandler. Each method passes its ids and callback on unchanged, so results reach the caller
 * only through that callback.
 */
package com.ralvevel.hk.net.model;

import com.ralvevel.hk.bean.LiveUrlBean;
import com.ralvevel.hk.bean.ReplayUrlBean;
import com.ralvevel.hk.model.impl.LiveApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 直播与回放地址，交给 LiveApiImpl
 */
public class LiveApi {
    private final LiveApiImpl liveModel;

    public LiveApi(ErrorHandler host) {
        liveModel = new LiveApiImpl(host);
    }

    public void getReplayUrl(String liveCourseId, String id, DataCallback<ReplayUrlBean> callback) {
        liveModel.getReplayUrl(liveCourseId, id, callback);
    }

    public void requestLiveUrl(String liveCourseId, DataCallback<LiveUrlBean> callback) {
        liveModel.getLiveUrl(liveCourseId, callback);
    }
}
