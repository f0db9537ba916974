/*
 * Fetches the study page's data by passing each request and its callback straight to one
 * UserApiImpl built with the given ErrorHandler; results and errors return only through those
 * callbacks.
 */
package com.ralvevel.hk.data.repository;

import com.ralvevel.hk.bean.MyStudyBean;
import com.ralvevel.hk.bean.StudyFollowBean;
import com.ralvevel.hk.model.impl.UserApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 学习页数据，交给 UserApiImpl
 */
public class StudyRepository {
    private final UserApiImpl userModel;

    public StudyRepository(ErrorHandler host) {
        userModel = new UserApiImpl(host);
    }

    public void getMyStudy(DataCallback<MyStudyBean> callback) {
        userModel.getMyStudyList(callback);
    }

    public void getStudyFollow(DataCallback<StudyFollowBean> callback) {
        userModel.getStudyFollow(callback);
    }
}
