/*
 * Fetches app version information from the server. getApkInfo POSTs the app type and a fixed
 * api-version to the version URL through RequestManager.getInstance(). Its anonymous
 * BusinessResultCallback parses the reply into an ApkBean and passes either the bean, or the
 * failure's code and message, to the caller's DataCallback.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.ApkBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.ApkApi;
import api.DataCallback;
import api.ErrorHandler;

public class ApkApiImpl extends AppExceptionListener implements ApkApi {
    @Override
    public void getApkInfo(String appType, DataCallback<ApkBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVersionUrl(), HttpRequest.RequestMethod.POST);
        request.put("app-type", appType);
        // Same api-version value that RequestSigner.buildSignedRequest puts in its api-version
        // header.
        request.put("api-version", "2.42.2");

        request.setCallback(new BusinessResultCallback<ApkBean>() {
            @Override
            public void onSuccess(ApkBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadApkInfo", request);
    }

    public ApkApiImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }
}
