/*
 * Fetches collected albums by handing type, page and callback unchanged to a VideoApiImpl built
 * with the host's ErrorHandler. Results and errors reach the caller only through that callback.
 */
package com.ralvevel.hk.http.api;

import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 收藏的专辑列表，交给 VideoApiImpl
 */
public class AlbumApi {
    private final VideoApiImpl videoModel;

    public AlbumApi(ErrorHandler host) {
        videoModel = new VideoApiImpl(host);
    }

    public void getCollectedAlbums(String type, int page, DataCallback<CollectCollectionBean> callback) {
        videoModel.getCollectCollection(type, page, callback);
    }
}
