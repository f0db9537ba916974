/*
 * Builds one DataModelImpl from the host ErrorHandler. collectVideo passes its video id, album id,
 * type and callback unchanged to getCollectionByKeys, and the result arrives only through that
 * callback.
 */
package com.ralvevel.hk.mvp.presenter;

import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 收藏视频，交给 DataModelImpl
 */
public class CollectPresenter {
    private final DataModelImpl dataModel;

    public CollectPresenter(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void collectVideo(String videoId, String albumId, String videoType, DataCallback<List<CollectionBean>> callback) {
        dataModel.getCollectionByKeys(videoId, albumId, videoType, callback);
    }
}
