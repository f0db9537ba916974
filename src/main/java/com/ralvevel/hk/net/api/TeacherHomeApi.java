/*
 * Holds one DataModelImpl built from the host ErrorHandler. The detail request goes through it,
 * while the paged teacher video list is built here as a POST through RequestManager, with that
 * same DataModelImpl as its global exception listener.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 视频详情，交给 DataModelImpl；讲师的视频列表（带页码与类型）在这里请求
 */
public class TeacherHomeApi {
    private final DataModelImpl dataModel;

    public TeacherHomeApi(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void loadVideoDetail(String videoId, String videoType, DataCallback<VideoDetailBean> callback) {
        dataModel.getVideoDetail(videoId, videoType, null, callback);
    }

    /** The teacher home with one page of its video list of the given type (DataModelImpl's getTeacherHome sends only teacher_id). */
    public void getTeacherVideoList(String teacherId, int page, String type, final DataCallback<TeacherHomeBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTeacherHomeUrl(), HttpRequest.RequestMethod.POST);
        request.put("teacher_id", teacherId);
        // The page goes as a decimal string, e.g. 3 gives "3". A null type becomes an empty value
        // in put.
        request.put("page", page + "");
        request.put("type", type);
        request.setCallback(new BusinessResultCallback<TeacherHomeBean>() {
            @Override
            public void onSuccess(TeacherHomeBean teacherHomeBean) {
                callback.onSuccess(teacherHomeBean);
            }

            @Override
            public void onFailure(AppException e) {
                // The AppException's code and message become onError's arguments. Failures that
                // RequestManager builds from an IOException carry code -1.
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(dataModel);
        // All calls share the tag "loadTeacherHome", which RequestManager.cancel uses to stop
        // them.
        RequestManager.getInstance().execute("loadTeacherHome", request);
    }
}
