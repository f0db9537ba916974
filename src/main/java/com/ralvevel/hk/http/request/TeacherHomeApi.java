/*
 * Requests classify home data for a class id through a DataModelImpl built with the host's
 * ErrorHandler, always with the fixed second argument 1.
 */
package com.ralvevel.hk.http.request;

import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.model.impl.DataModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 分类首页数据，交给 DataModelImpl
 */
public class TeacherHomeApi {
    private final DataModelImpl dataModel;

    public TeacherHomeApi(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void requestClassifyHome(String classId, DataCallback<HomeClassBean> callback) {
        dataModel.getHomeClass(classId, 1, callback);
    }
}
