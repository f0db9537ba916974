/*
 * Reports image download progress per URL. A listener registered under a URL is looked up by the
 * network interceptor of the shared OkHttp client. When one is found, the interceptor wraps the
 * response body so that each read of it computes a percentage and passes it on. Register before
 * the request is made and unregister when done; a response whose URL has no listener passes
 * through unwrapped. The map is concurrent because callers register on their own threads while
 * lookups run on loading threads.
 */
package com.ralvevel.hk.utils.glide.progress;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Image download progress by URL: Glide's network loads go through {@link #CLIENT}
 * (see ProgressGlideModule), whose interceptor reports the bytes read to the listener of the URL.
 */
public class GlideProgressHelper {

    /**
     * Keyed by the exact string of the request URL, so a listener registered under a differently
     * written URL is never found.
     */
    private static final Map<String, GlideProgressListener> LISTENERS = new ConcurrentHashMap<>();

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response response = chain.proceed(chain.request());
                    // The lookup runs after proceed and uses the URL of this network hop. The wrap
                    // changes only how the body is read, not its bytes.
                    GlideProgressListener listener = LISTENERS.get(chain.request().url().toString());
                    if (listener == null || response.body() == null) {
                        return response;
                    }
                    return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                }
            })
            .build();

    /**
     * A null url or listener is ignored, and a second listener for the same URL replaces the
     * first.
     */
    public static void register(String url, GlideProgressListener listener) {
        if (url != null && listener != null) {
            LISTENERS.put(url, listener);
        }
    }

    public static void unregister(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final GlideProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, GlideProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and reused, so every reader of this body goes through the same counting
            // source and the counters are never reset.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    int last = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        long total = contentLength();
                        read += n == -1 ? 0 : n;
                        // Without a length only the end is known.
                        int progress = n == -1 ? 100 : total > 0 ? (int) (read * 100 / total) : last;
                        // Only changes are reported. With 2000 bytes in total, reads of 500 and
                        // 500 give 25 then 50, and the end-of-stream read (-1) reports 100 once.
                        // With an unknown length (total -1) the value stays at last, so only 100
                        // is sent.
                        if (progress != last) {
                            last = progress;
                            listener.onProgress(progress);
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
