/*
 * Builds one DataModelImpl and one StatsModelImpl from the same host ErrorHandler. The recommend,
 * detail, play-info and subscribe requests go to DataModelImpl, and the play-progress upload goes
 * to StatsModelImpl's submitFeedback.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoPlayBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.model.impl.StatsModelImpl;
import com.ralvevel.hk.net.HttpCallback;

import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 播放页的课程请求，交给 DataModelImpl / StatsModelImpl
 */
public class CatalogueRepository {

    private final DataModelImpl dataModel;
    private final StatsModelImpl statsModel;

    public CatalogueRepository(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
        statsModel = new StatsModelImpl(host);
    }

    public void getRecommendVideos(String videoId, HttpCallback<RecommendBean> callback) {
        dataModel.getRecommend(videoId, callback);
    }

    public void getVideoDetail(String videoId, String videoType, BaseVideoBean bean, HttpCallback<VideoDetailBean> callback) {
        // The BaseVideoBean is handed on as given, next to the video id and type.
        dataModel.getVideoDetail(videoId, videoType, bean, callback);
    }

    public void getVideoPlayInfo(String videoId, String videoType, BaseVideoBean bean, HttpCallback<VideoPlayBean> callback) {
        // Calls getVideoPlay with a fixed false as its third argument, so the caller can't choose
        // that value.
        dataModel.getVideoPlay(videoId, videoType, false, bean, callback);
    }

    /**
     * The teacher id and the status go to updateVideoStatus, and the callback receives a list of
     * EmptyResult.
     */
    public void toggleSubscribe(String teacherId, int status, DataCallback<List<EmptyResult>> callback) {
        dataModel.updateVideoStatus(teacherId, status, callback);
    }

    public void uploadPlayProgress(String videoId, String videoTime, String isEnd, String totalTime, HttpCallback<EmptyResult> callback) {
        // The four progress values are passed to submitFeedback as strings, in the same order.
        statsModel.submitFeedback(videoId, videoTime, isEnd, totalTime);
    }
}
