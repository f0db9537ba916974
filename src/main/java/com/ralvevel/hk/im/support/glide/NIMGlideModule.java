/*
 * Glide module that puts Glide's disk cache in a "glide" folder under the app's external cache
 * directory with a 256 MB limit, and logs that path when options are applied. It registers no
 * extra components. A package-level helper clears Glide's in-memory cache for a given context.
 */
package com.ralvevel.hk.im.support.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.ralvevel.hk.framework.Logger;

import java.io.File;

/**
 *1.增加NIM的缓存文件夹容量至256MB
 * 基于Glide Module机制
 */
public class NIMGlideModule implements GlideModule {
    private static final int BYTES_PER_MB = 1024 * 1024;
    /**
     * 256 * 1024 * 1024 = 268,435,456 bytes, which still fits in an int.
     */
    private static final int DISK_CACHE_SIZE = 256 * BYTES_PER_MB;

    private static final String TAG = "NIMGlideModule";

    /**
     * @param context context
     */
    static void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "glide", DISK_CACHE_SIZE));
        // The logged path is built apart from the factory, from the same folder name, so it
        // mirrors the factory's folder rather than reading it back.
        Logger.i(TAG, "NIMGlideModule apply options, disk cached path=" +
                context.getExternalCacheDir() + File.separator + "glide");
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
