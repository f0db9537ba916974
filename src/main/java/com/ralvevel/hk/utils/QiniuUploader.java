/*
 * Builds one Qiniu UploadManager lazily and passes each upload straight to its put method; the
 * completion handler receives the result.
 */
package com.ralvevel.hk.utils;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.ralvevel.hk.net.ApiUrls;

import java.io.File;

/** One shared Qiniu UploadManager; uploads go to the upload host of the app's configured server. */
public class QiniuUploader {
    private static QiniuUploader instance;
    private final UploadManager uploadManager;

    private QiniuUploader() {
        // getAuthority keeps any port, so a base address with host h and port 8080 gives "h:8080",
        // and that is the single host the fixed zone uses.
        String host = Uri.parse(ApiUrls.BASE_URL).getAuthority();
        uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{host}))
                .build());
    }

    /**
     * Synchronized so the manager is built only once even when first calls come in at the same
     * time.
     */
    public static synchronized QiniuUploader getInstance() {
        if (instance == null) {
            instance = new QiniuUploader();
        }
        return instance;
    }

    public void upload(File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        uploadManager.put(file, key, token, handler, options);
    }
}
