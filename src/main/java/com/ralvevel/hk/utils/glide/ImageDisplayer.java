package com.ralvevel.hk.utils.glide;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * ImageDisplay 功能接口
 * 1、显示指定资源的图片
 * 2、根据配置显示图片
 * 3、显示圆角图片
 * 4、清理内存(缓存)
 */
public interface ImageDisplayer {
    /**
     * 显示本地资源图片
     * @param resourceId(资源id)
     * @param imageView(显示的 ImageView)
     */
    void displayResource(int resourceId, ImageView imageView);

    /**
     * 显示图片
     * @param url (图片地址)
     * @param imageView (显示的 ImageView)
     * @param config (显示的配置)
     */
    void displayWithOptions(@NonNull final String url, @NonNull final ImageView imageView,
                            ImageDisplayManager.DisplayOptions config);

    /**
     * bitmap显示图片
     * @param url (图片地址)
     * @param imageView (显示的 ImageView)
     * @param radio 圆角
     */
    void displayWithRadius(@NonNull final String url, @NonNull final ImageView imageView,int radio);

    /**
     * 清理缓存
     */
    void clearMemoryCache();

    /**
     * 显示图片
     * @param url (图片地址)
     * @param imageView (显示的 ImageView)
     */
    void displayImage(@NonNull final String url, @NonNull final ImageView imageView);
}
