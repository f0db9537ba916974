/*
 * Keeps one lazily created OkHttpClient, whose interceptor passes every outgoing call through
 * RequestSigner.buildSignedRequest. execute turns an HttpRequest into an OkHttp call tagged with
 * the caller's string and enqueues it. The request's callback parses the body on OkHttp's thread,
 * and success or failure is then posted to the main thread. cancel stops queued and running calls
 * that carry a given tag.
 */
package com.ralvevel.hk.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.ralvevel.hk.net.RequestSigner;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 唯一的 OkHttp 客户端：每个请求经 RequestSigner 签名，结果在主线程回调，可按 tag 取消
 */
public class RequestManager {

    private static RequestManager instance;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private RequestManager() {
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(RequestSigner.buildSignedRequest(chain).build()))
                .build();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public void execute(String tag, HttpRequest request) {
        // cancel compares against this tag, so several requests may share one tag and be cancelled
        // together.
        Request.Builder builder = new Request.Builder().tag(tag);
        if (request.method == HttpRequest.RequestMethod.GET) {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build()).get();
        } else {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
            builder.url(request.url).post(body.build());
        }
        for (Map.Entry<String, String> e : request.headers.entrySet()) {
            builder.addHeader(e.getKey(), e.getValue());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call is dropped silently, so neither onSuccess nor onFailure runs
                // for it.
                if (!call.isCanceled()) {
                    deliverFailure(request, new AppException(AppException.ErrorType.IO, e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any HTTP status reaches this method, so a 404 or 500 body still goes to convert.
                // Only an AppException from convert or an error while reading the body turns the
                // call into a failure.
                try {
                    String body = response.body().string();
                    // Without a callback nothing is parsed, and success is posted with a null
                    // result.
                    Object result = request.callback == null ? null : request.callback.convert(body);
                    mainHandler.post(() -> deliverSuccess(request, result));
                } catch (AppException e) {
                    deliverFailure(request, e);
                } catch (IOException e) {
                    deliverFailure(request, new AppException(AppException.ErrorType.IO, e.getMessage()));
                } finally {
                    // Closing in finally frees the connection on both the success path and the
                    // failure path.
                    response.close();
                }
            }
        });
    }

    public void cancel(String tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            // The tag must not be null, because equals is called on it.
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * The unchecked cast holds, because the result came from this same callback's convert.
     */
    @SuppressWarnings("unchecked")
    private static void deliverSuccess(HttpRequest request, Object result) {
        if (request.callback != null) {
            ((AbstractCallback<Object>) request.callback).onSuccess(result);
        }
    }

    private void deliverFailure(HttpRequest request, AppException e) {
        mainHandler.post(() -> {
            // The global listener gets the first look at the failure; if it returns true, the
            // request's own onFailure does not run.
            if (request.onGlobalExceptionListener != null
                    && request.onGlobalExceptionListener.parserAppException(e)) {
                return;
            }
            if (request.callback != null) {
                request.callback.onFailure(e);
            }
        });
    }
}
