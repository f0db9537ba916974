/*
 * Builds one VideoApiImpl from the host ErrorHandler and forwards each load, by type, token and
 * page number, to getAlreadyStudy with the caller's callback.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 学过的课程，交给 VideoApiImpl
 */
public class StudyDataLoader {
    private final VideoApiImpl videoModel;

    public StudyDataLoader(ErrorHandler host) {
        videoModel = new VideoApiImpl(host);
    }

    public void load(String type, String token, int page, DataCallback<AlreadyStudyBean> callback) {
        videoModel.getAlreadyStudy(type, token, page, callback);
    }
}
