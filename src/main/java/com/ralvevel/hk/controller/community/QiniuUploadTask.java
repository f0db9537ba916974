/*
 * Receives the upload token and key requested by CommunityUploader, then uploads the local file
 * through the shared QiniuUploader and lets QiniuResultCallback report the outcome. A token error
 * is reported as a failure without any upload being attempted.
 */
package com.ralvevel.hk.controller.community;

import com.ralvevel.hk.bean.QiNiuYunBean;
import com.ralvevel.hk.utils.QiniuUploader;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

import api.DataCallback;

class QiniuUploadTask implements DataCallback<QiNiuYunBean> {
    final String path;
    final CommunityUploader.UploadCallback callback;
    final int type;
    final int width;
    final int height;

    QiniuUploadTask(String path, CommunityUploader.UploadCallback callback, int type,
                    int width, int height) {
        this.path = path;
        this.callback = callback;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onSuccess(QiNiuYunBean result) {
        File file;
        // The File constructor throws NullPointerException for a null path. That case reports
        // failure and returns before any upload starts.
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(type);
            return;
        }
        // The progress handler ignores every update, so callers only learn the final result.
        UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        QiniuUploader.getInstance().upload(file, result.getKey(), result.getUptoken(),
                new QiniuResultCallback(this), uploadOptions);
    }

    /**
     * The width and height are not needed here; only the type is reported back.
     */
    @Override
    public void onError(int errorCode, String msg) {
        callback.onFailure(type);
    }
}
