/*
 * Builds one DataModelImpl from the host ErrorHandler. Both collection methods forward their video
 * id, album id and type to getCollectionByKeys, and getVideoDetail forwards its id and type.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 收藏与视频详情的请求，交给 DataModelImpl
 */
public class CollectionPresenter {
    private final DataModelImpl dataModel;

    public CollectionPresenter(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void collectVideo(String videoId, String albumId, String videoType, DataCallback<List<CollectionBean>> callback) {
        dataModel.getCollectionByKeys(videoId, albumId, videoType, callback);
    }

    public void removeCollection(String videoId, String albumId, String videoType, DataCallback<List<CollectionBean>> callback) {
        dataModel.getCollectionByKeys(videoId, albumId, videoType, callback);
    }

    public void getVideoDetail(String videoId, String videoType, DataCallback<VideoDetailBean> callback) {
        // Passes null for the BaseVideoBean argument, which the api CatalogueRepository fills with
        // a bean.
        dataModel.getVideoDetail(videoId, videoType, null, callback);
    }
}
