/*
 * Turns the storage SDK's completion result for one QiniuUploadTask into a single UploadCallback
 * call. That call carries the task's type and the width and height the caller supplied.
 */
package com.ralvevel.hk.controller.community;

import android.text.TextUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

class QiniuResultCallback implements UpCompletionHandler {
    final QiniuUploadTask uploadTask;

    QiniuResultCallback(QiniuUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        // A response reported as OK but with an empty key still counts as a failure, because the
        // key is what onSuccess hands back as the path.
        if (info.isOK()) {
            if (TextUtils.isEmpty(key)) {
                uploadTask.callback.onFailure(uploadTask.type);
            } else {
                uploadTask.callback.onSuccess(uploadTask.type, key, uploadTask.width, uploadTask.height);
            }
        } else {
            uploadTask.callback.onFailure(uploadTask.type);
        }
    }
}
