/*
 * Loads collected albums for a type and page through a VideoApiImpl built with the host's
 * ErrorHandler, passing the callback unchanged so results and errors arrive only there.
 */
package com.ralvevel.hk.http.request;

import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 收藏的专辑列表，交给 VideoApiImpl
 */
public class StudyDataLoader {
    private final VideoApiImpl videoModel;

    public StudyDataLoader(ErrorHandler host) {
        videoModel = new VideoApiImpl(host);
    }

    public void loadCollectAlbums(String type, int page, DataCallback<CollectCollectionBean> callback) {
        videoModel.getCollectCollection(type, page, callback);
    }
}
