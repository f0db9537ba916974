/*
 * Receives a form-upload policy, operator and signature requested by CommunityUploader, then sends
 * the local file through the UpYun upload engine. UpyunResultCallback parses the reply into an
 * UploadCallback call. Token errors and a null path both become failures tagged with the task's
 * type.
 */
package com.ralvevel.hk.controller.community;

import com.ralvevel.hk.bean.YpyunBean;
import com.upyun.library.common.UploadEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import api.DataCallback;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

class UpyunUploadTask implements DataCallback<YpyunBean> {
    final String path;
    final CommunityUploader.UploadCallback callback;
    final int type;

    UpyunUploadTask(String path, CommunityUploader.UploadCallback callback, int type) {
        this.path = path;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onSuccess(YpyunBean result) {
        File file;
        // A null path makes the File constructor throw NullPointerException. That is reported as a
        // failure, and no upload is attempted.
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(type);
            return;
        }

        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("bucket", "example-pic");
        paramsMap.put("save-key", "/uploads/{year}{mon}{day}/{random32}{.suffix}");

        // Progress updates are dropped; only completion reaches the caller.
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long progress, long total) {

            }
        };

        UpCompleteListener completeListener = new UpyunResultCallback(this);
        // The policy, operator and signature all come from the token reply, so this call only
        // happens after a successful token request.
        UploadEngine.getInstance().formUpload(file, result.getPolicy(), result.getOperator(), result.getSignature(), completeListener, progressListener);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A failed token request ends the task here with a single failure call.
        callback.onFailure(type);
    }
}
