package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.model.impl.DataModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 视频详情，交给 DataModelImpl
 */
public class TeacherHomeApi {
    private final DataModelImpl dataModel;

    public TeacherHomeApi(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void loadVideoDetail(String videoId, String videoType, DataCallback<VideoDetailBean> callback) {
        dataModel.getVideoDetail(videoId, videoType, null, callback);
    }

    public void getTeacherVideoList(String teacherId, int page, String type, DataCallback<TeacherHomeBean> callback) {
        dataModel.getTeacherHome(teacherId, callback);
    }
}
