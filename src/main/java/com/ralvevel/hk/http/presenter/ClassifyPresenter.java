/*
 * Requests the classify index with a POST to the URL from ApiUrls and hands the parsed list of
 * ClassifyBean to the caller. A failure arrives as an AppException and reaches the caller as its
 * code and message.
 */
package com.ralvevel.hk.http.presenter;

import com.ralvevel.hk.bean.ClassifyBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import java.util.List;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;

/**
 * 分类首页（VIP 分类格子）
 */
public class ClassifyPresenter extends AppExceptionListener {

    public ClassifyPresenter(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    public void loadClassify(final DataCallback<List<ClassifyBean>> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoClassIndexUrl(), HttpRequest.RequestMethod.POST);
        request.setCallback(new BusinessResultCallback<List<ClassifyBean>>() {
            @Override
            public void onSuccess(List<ClassifyBean> beans) {
                callback.onSuccess(beans);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // The presenter, an AppExceptionListener built on the ErrorHandler, is also the request's
        // global exception listener.
        request.setOnGlobalExceptionListener(this);
        // "loadClassify" is the tag under which RequestManager runs this request.
        RequestManager.getInstance().execute("loadClassify", request);
    }
}
