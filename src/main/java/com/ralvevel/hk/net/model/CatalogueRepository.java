package com.ralvevel.hk.net.model;

import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.model.impl.DataModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 推荐视频，交给 DataModelImpl
 */
public class CatalogueRepository {
    private final DataModelImpl dataModel;

    public CatalogueRepository(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void getRecommendVideos(String videoId, DataCallback<RecommendBean> callback) {
        dataModel.getRecommend(videoId, callback);
    }
}
