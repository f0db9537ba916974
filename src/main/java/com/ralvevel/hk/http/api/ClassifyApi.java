package com.ralvevel.hk.http.api;

import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.model.impl.CourseApiModel;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 系列课，交给 CourseApiModel
 */
public class ClassifyApi {
    private final CourseApiModel courseModel;

    public ClassifyApi(ErrorHandler host) {
        courseModel = new CourseApiModel(host);
    }

    public void getLessons(String classId, DataCallback<CourseSerialBean> callback) {
        courseModel.getCourseSerial(classId, callback);
    }
}
