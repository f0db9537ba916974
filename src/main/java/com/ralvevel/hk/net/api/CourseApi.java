/*
 * Sends two stats POSTs straight through RequestManager: the play time and a count of live chat
 * messages. Each request's success callback does nothing. Each request uses this object, an
 * AppExceptionListener built on the host ErrorHandler, as its global exception listener, so
 * failures reach it first.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.ErrorHandler;

/**
 * 记录视频的学习时间（/stats/video-play-time，model/impl 中没有这条请求）
 */
public class CourseApi extends AppExceptionListener {

    public CourseApi(ErrorHandler host) {
        super(host);
    }

    public void recordPlayTime(String videoId, long time) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoPlayTimeUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId);
        // The time goes as a decimal string, e.g. 125 gives "125".
        request.put("time", String.valueOf(time));
        request.setCallback(new BusinessResultCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean result) {
            }
        });
        request.setOnGlobalExceptionListener(this);
        // Every call shares the tag "recordPlayTime", so RequestManager.cancel with that tag
        // cancels all pending ones at once.
        RequestManager.getInstance().execute("recordPlayTime", request);
    }

    /** Counts a message the user sent in a live course's chat room (/stats/live-message). */
    public void notifyCourse(String liveCourseId) {
        HttpRequest request = new HttpRequest(ApiUrls.getStatsLiveMessageUrl(), HttpRequest.RequestMethod.POST);
        // A null id is sent as an empty value, because HttpRequest.put replaces null with an empty
        // string.
        request.put("live_course_id", liveCourseId);
        request.setCallback(new BusinessResultCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean result) {
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("notifyCourse", request);
    }
}
