/*
 * Forwards teacher follow and teacher home requests to one DataModelImpl built with the host's
 * ErrorHandler. Answers and failures reach the caller only through the given callback.
 */
package com.ralvevel.hk.http.api;

import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 讲师主页与关注的请求，交给 DataModelImpl
 */
public class CollectionPresenter {
    private final DataModelImpl dataModel;

    public CollectionPresenter(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    /**
     * followTeacher and setFollow make the same updateVideoStatus call with the same arguments, so
     * either can be used.
     */
    public void followTeacher(String teacherId, int status, DataCallback<List<EmptyResult>> callback) {
        dataModel.updateVideoStatus(teacherId, status, callback);
    }

    public void setFollow(String teacherId, int status, DataCallback<List<EmptyResult>> callback) {
        dataModel.updateVideoStatus(teacherId, status, callback);
    }

    public void getTeacherHome(String teacherId, int page, DataCallback<TeacherHomeBean> callback) {
        dataModel.getTeacherHome(teacherId, callback);
    }
}
