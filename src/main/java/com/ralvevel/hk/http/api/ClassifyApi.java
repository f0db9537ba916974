/*
 * Wraps one CourseApiModel built with the host's ErrorHandler. getLessons forwards a class id and
 * callback unchanged, while getStudyRoutes asks for a course introduction and adapts its answer to
 * a plain list.
 */
package com.ralvevel.hk.http.api;

import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.bean.NewIntroduceBean;
import com.ralvevel.hk.bean.StudyrouteBean;
import com.ralvevel.hk.model.impl.CourseApiModel;

import java.util.List;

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

    /** The study routes of every software tag (first page of the software list). */
    public void getStudyRoutes(final DataCallback<List<StudyrouteBean>> callback) {
        // The fixed "1" and empty arguments decide which list is fetched, and the caller cannot
        // choose others.
        courseModel.getNewIntroduce("1", "", new DataCallback<NewIntroduceBean>() {
            @Override
            public void onSuccess(NewIntroduceBean bean) {
                // Only the list is passed on and the rest of the bean is dropped; whatever getList
                // returns, null included, reaches the caller as is.
                callback.onSuccess(bean.getList());
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
