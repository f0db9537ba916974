// Stands in for Aliyun SLS's LOGClient: posts a log group, not to the SLS endpoint given but to the backend stand-in
// ({API_BASE_URL}/sls/post-log, the host set from the app's setting), and reports the outcome on the main thread.
package com.aliyun.sls.android.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.ralvevel.hk.net.ApiUrls;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LOGClient {
    private final ClientConfiguration config;
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * The credential provider is never read, so posts carry no signature, unlike Aliyun's client,
     * which signs each request with the given credentials.
     */
    public LOGClient(String endPoint, CredentialProvider credentialProvider, ClientConfiguration config) {
        this.config = config;
        executor = Executors.newFixedThreadPool(Math.max(1, config.maxConcurrentRequest));
    }

    public void asyncPostLog(final PostLogRequest request, final CompletedCallback<PostLogRequest, PostLogResult> callback) throws LogException {
        if (request.mLogGroup == null) {
            throw new LogException("NullLogGroup", "no log group to post", null);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String error = null;
                for (int attempt = 0; attempt <= config.maxErrorRetry && status != 200; attempt++) {
                    try {
                        status = post(request);
                        error = "HTTP " + status;
                    } catch (IOException e) {
                        error = String.valueOf(e);
                    }
                }
                if (SLSLog.enabled) {
                    Log.d("SLS", request.mLogStoreName + ": " + (status == 200 ? "posted" : error));
                }
                final int code = status;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callback.onSuccess(request, new PostLogResult(code));
                        } else {
                            callback.onFailure(request, new LogException(String.valueOf(code), message, null));
                        }
                    }
                });
            }
        });
    }

    private int post(PostLogRequest request) throws IOException {
        String form = new Uri.Builder()
                .appendQueryParameter("project", request.mProject)
                .appendQueryParameter("logstore", request.mLogStoreName)
                .appendQueryParameter("log_group", request.mLogGroup.LogGroupToJsonString())
                .build().getEncodedQuery();
        HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.API_BASE_URL + "/sls/post-log").openConnection();
        conn.setConnectTimeout(config.connectionTimeout);
        conn.setReadTimeout(config.socketTimeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = conn.getResponseCode();
        conn.disconnect();
        return status;
    }
}
