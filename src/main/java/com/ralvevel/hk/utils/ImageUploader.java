/*
 * Uploads a picked image to cloud storage. For Upyun, uploadImageFromUri checks the file size,
 * requestUpyunPolicyAndUpload fetches a signed policy from the user API, and uploadToUpyun
 * performs a form upload and passes back the returned URL. For Qiniu, requestQiniuTokenAndUpload
 * fetches a token and uploads through QiniuUploader, passing back the storage key. Results reach
 * the caller through UploadCallback. Token failures call onFailure, while some upload failures
 * only show a toast.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import api.DataCallback;

import com.google.gson.Gson;
import com.ralvevel.hk.bean.QiNiuYunBean;
import com.ralvevel.hk.bean.UpyunResultBean;
import com.ralvevel.hk.bean.YpyunBean;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.utils.file.FileUtils2;
import com.ralvevel.hk.utils.view.ToastUtils2;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.upyun.library.common.UploadEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

/**
 * 统一处理图片上传到云存储（又拍云/七牛）。
 */
public class ImageUploader {

    /**
     * 从图库选中图片后执行：校验文件大小 → 获取上传凭证 → 上传到云存储。
     * 调用方可在 success 回调中更新 UI。
     *
     * @param pageTag         上传场景标识
     * @param userApi         用户API实例（用于获取上传凭证）
     * @param uri             图库返回的 uri
     * @param activity        用于 Toast
     * @param success         上传成功后回调，传入服务器返回的 key/url
     */
    public static void uploadImageFromUri(String pageTag,
                                           UserApiImpl userApi,
                                           Uri uri,
                                           Context activity,
                                           UploadCallback success) {
        // When the picker returns no uri, nothing happens and no callback fires.
        if (uri == null) {
            return;
        }

        // The uri is turned into a file path so that the size can be read and the file handed to
        // the uploader.
        String imgPath = FileUtils2.getFilePathFromUri(activity, uri);
        File file = new File(imgPath);

        // Accepted sizes run from 10240 bytes (10 KB) up to 10485670 bytes. File.length() is 0 for
        // a missing file, so a path that can't be resolved lands in the too-small branch. A size
        // rejection only shows a toast; no callback fires.
        if (file.length() > 10485670L) {
            ToastUtils2.showCenteredLong(activity, "图片大小请不要超过10M");
        } else if (file.length() < 10 * 1024) {
            ToastUtils2.showCenteredLong(activity, "图片大小请不要低于10KB");
        } else {
            requestUpyunPolicyAndUpload(pageTag, file, userApi, activity, success, imgPath);
        }
    }

    /**
     * 请求又拍云上传 policy 并执行上传。
     */
    private static void requestUpyunPolicyAndUpload(String pageTag, final File file,
                                                     UserApiImpl userApi,
                                                     final Context activity,
                                                     final UploadCallback success,
                                                     final String imgPath) {
        userApi.getYpyunToken(pageTag, new DataCallback<YpyunBean>() {
            @Override
            public void onSuccess(final YpyunBean ypyunBean) {
                // The upload runs inside the token callback, so it starts only after the policy
                // has arrived.
                uploadToUpyun(file, imgPath, ypyunBean, activity, success);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A failed token request goes straight to the caller's onFailure without a toast.
                success.onFailure();
            }
        });
    }

    /**
     * 又拍云上传执行。
     */
    public static void uploadToUpyun(File file, String imgPath, final YpyunBean ypyunBean,
                                      final Context activity,
                                      final UploadCallback success) {
        if (file == null) {
            ToastUtils2.showCenteredShort(activity, "选择图片过程出现错误！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("bucket", "huke88-pic");
        params.put("save-key", "/uploads/{year}{mon}{day}/{random32}{.suffix}");
        params.put("content-length-range", "0,10485670");
        UpProgressListener progressListener = new UpProgressListener() {
            @Override
            public void onRequestProgress(long progress, long total) {
                // 如果需要上传进度，在此处理
            }
        };
        UpCompleteListener completeListener = new UpCompleteListener() {
            @Override
            public void onComplete(boolean isSuccess, String result) {
                // On success the JSON body is parsed for url. An empty url shows a toast and
                // returns without calling onFailure, and a failed upload also only shows a toast.
                if (isSuccess) {
                    UpyunResultBean upyunResultBean = new Gson().fromJson(result, UpyunResultBean.class);
                    String photo = upyunResultBean.getUrl();
                    if (TextUtils.isEmpty(photo)) {
                        ToastUtils2.showShortText(activity, "上传失败，请从新选取~");
                        return;
                    }
                    if (success != null) {
                        success.success(photo);
                    }
                } else {
                    ToastUtils2.showCenteredLong(activity, "上传失败，确认图片是否满足要求~");
                }
            }
        };
        UploadEngine uploadManager = UploadEngine.getInstance();
        // Policy, operator and signature all come from the server response. The upload completes
        // asynchronously through completeListener.
        uploadManager.formUpload(file, ypyunBean.getPolicy(), ypyunBean.getOperator(), ypyunBean.getSignature(), completeListener, progressListener);
    }

    /**
     * 获取七牛上传凭证并上传
     */
    public static void requestQiniuTokenAndUpload(String pageTag, final File file,
                                                    UserApiImpl userApi,
                                                    final Context activity,
                                                    final UploadCallback success) {
        // This follows the same order as the Upyun path: token first, then the upload inside its
        // callback.
        userApi.getQiNiuYunToken(pageTag, new DataCallback<QiNiuYunBean>() {
            @Override
            public void onSuccess(QiNiuYunBean qiNiuYunBean) {
                uploadToQiniu(file, qiNiuYunBean, activity, success);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                success.onFailure();
            }
        });
    }

    /**
     * 七牛上传执行。
     */
    private static void uploadToQiniu(File file, final QiNiuYunBean qiNiuYunBean,
                                      final Context activity,
                                      final UploadCallback success) {
        if (file == null) {
            ToastUtils2.showCenteredShort(activity, "选择图片过程出现错误！");
            return;
        }
        // The options carry an empty progress handler, and the third argument is true; the other
        // slots are null.
        UploadOptions options = new UploadOptions(null, null, true,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                    }
                }, null);
        QiniuUploader.getInstance().upload(file, qiNiuYunBean.getKey(),
                qiNiuYunBean.getUptoken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // On success the caller receives the key Qiniu reports, not a URL as in
                        // the Upyun path. On failure, onFailure runs before the toast.
                        if (info.isOK()) {
                            if (success != null) {
                                success.success(key);
                            }
                        } else {
                            success.onFailure();
                            ToastUtils2.showCenteredLong(activity, "上传失败，确认图片是否满足要求~");
                        }
                    }
                }, options);
    }

    /**
     * 上传完成回调
     */
    public interface UploadCallback {
        /**
         * This receives a URL from the Upyun path and a storage key from the Qiniu path.
         */
        void success(String key);

        void onFailure();
    }
}
