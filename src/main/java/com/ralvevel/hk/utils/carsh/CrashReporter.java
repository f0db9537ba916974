/*
 * Uploads stored crash logs once per init call. The log folder is listed on the caller's thread,
 * and if it holds files, a new thread posts each one as a form with user fields, device fields and
 * the whole file text, deleting the file on success.
 */
package com.ralvevel.hk.utils.carsh;

import android.content.Context;

import com.ralvevel.hk.net.ApiUrls;

import java.io.File;
import java.util.Collection;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

/**
 * Sends the crash logs found in CrashConfig.getCrashDir() to CrashConfig.crashReportUrl on the
 * API host, with the user and device; a log the server accepts is deleted.
 */
public class CrashReporter {

    private static final CrashReporter instance = new CrashReporter();

    private CrashReporter() {}

    public static CrashReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        final Collection<File> logs = FileUtils2.listFiles(CrashConfig.getCrashDir());
        // With no logs, no thread is started.
        if (logs == null || logs.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One client serves all the logs of this run.
                OkHttpClient client = new OkHttpClient();
                for (File log : logs) {
                    try (BufferedSource content = Okio.buffer(Okio.source(log))) {
                        FormBody body = new FormBody.Builder()
                                .add("user_id", CrashConfig.userId)
                                .add("user_name", CrashConfig.userName)
                                .add("brand", DeviceInfo.getBrand())
                                .add("model", DeviceInfo.getModel())
                                .add("os_version", DeviceInfo.getOsVersion())
                                .add("content", content.readUtf8())
                                .build();
                        Request request = new Request.Builder().url(ApiUrls.BASE_URL + CrashConfig.crashReportUrl).post(body).build();
                        // The response is closed by try-with-resources, and a non-success status
                        // leaves the file for the next init.
                        try (Response response = client.newCall(request).execute()) {
                            if (response.isSuccessful()) {
                                log.delete();
                            }
                        }
                    } catch (Exception e) {
                        // A failure on one log, while reading or sending, is printed and the loop
                        // goes on to the next log; the failed file is kept.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
