/*
 * Plugs the progress client into Glide. The registered factory replaces the loaders from GlideUrl
 * to InputStream with one whose fetcher runs each request through GlideProgressHelper's client, so
 * the progress interceptor sees every image download. The fetcher sends the URL with its Glide
 * headers and hands Glide the body stream on success, or an error otherwise. It closes the stream
 * and body in cleanup, and cancel stops the call from another thread.
 */
package com.ralvevel.hk.utils.glide.progress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Declared in the manifest: Glide loads URLs through GlideProgressHelper's OkHttp client. */
public class ProgressGlideModule implements GlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops the loaders Glide had registered for this pair, so URL loads take this
        // path.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                        // The GlideUrl itself serves as the cache key of the load.
                        return new LoadData<>(url, new OkHttpStreamFetcher(url));
                    }

                    @Override
                    public boolean handles(@NonNull GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class OkHttpStreamFetcher implements DataFetcher<InputStream> {
        private final GlideUrl url;
        /**
         * volatile because cancel can run on a different thread than loadData and must see the
         * call once it is created.
         */
        private volatile Call call;
        private ResponseBody body;
        private InputStream stream;

        OkHttpStreamFetcher(GlideUrl url) {
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            call = GlideProgressHelper.CLIENT.newCall(request.build());
            try {
                // execute blocks until the response headers arrive. A cancel during it makes it
                // throw, which lands in the catch below.
                Response response = call.execute();
                body = response.body();
                // On a failed status body stays set, so cleanup still closes it.
                if (!response.isSuccessful() || body == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                // Glide's wrapper pairs the body stream with its declared length, which is -1 when
                // the server sends none.
                stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // The stream is closed before the body, and a failure closing the stream is swallowed
            // so the body is still closed.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            Call current = call;
            if (current != null) {
                current.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
