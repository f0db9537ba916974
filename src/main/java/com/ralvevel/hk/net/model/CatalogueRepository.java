/*
 * Holds one DataModelImpl built from the host ErrorHandler. Recommendations go through it, while
 * the certificate request is built here as a POST through RequestManager, with the same
 * DataModelImpl as its global exception listener.
 */
package com.ralvevel.hk.net.model;

import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.StudySoftWareOverBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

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

    /** The software-course certificate of a finished video (/video/get-diploma). */
    public void getStudySoftwareOver(String videoId, final DataCallback<StudySoftWareOverBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoDiplomaUrl(), HttpRequest.RequestMethod.POST);
        // A null video id is sent as an empty value, because HttpRequest.put replaces null with an
        // empty string.
        request.put("video_id", videoId);
        request.setCallback(new BusinessResultCallback<StudySoftWareOverBean>() {
            @Override
            public void onSuccess(StudySoftWareOverBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                // The AppException's code and message become onError's arguments, so a
                // DataCallback sees only a plain code and text.
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(dataModel);
        // All calls share the tag "getStudySoftwareOver", which RequestManager.cancel uses to stop
        // them.
        RequestManager.getInstance().execute("getStudySoftwareOver", request);
    }
}
