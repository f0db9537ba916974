/*
 * Loads remote images into ImageViews with Glide, choosing the pipeline from the URL and the look
 * from a set of shared RequestOptions. Every public method ends in dispatchLoad, directly or
 * through load. dispatchLoad sends URLs containing ".gif" and "webp" to loadWebp, other ".gif"
 * URLs to loadGif and everything else to loadNormal. Each loader returns without loading for an
 * empty URL, a null view, a call off the main thread, or a finishing or destroyed Activity. The
 * context must be an Activity because it is cast to one, and most public methods only pick one of
 * the option sets.
 */
package com.ralvevel.hk.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.R;

public class ImageLoadHelper {
    /**
     * Picked once when the class loads, so a theme switch afterwards does not change the
     * placeholder and error color used by the shared options.
     */
    private static int PLACEHOLDER_COLOR = MyApplication.isLightTheme() ? R.color.textContentColor : R.color.Cf6f6f6;
    /**
     * autoClone makes any later change to these shared options produce a copy instead of altering
     * the instance all plain loads use.
     */
    static RequestOptions PLAIN_OPTIONS = new RequestOptions()
            .placeholder(PLACEHOLDER_COLOR)
            .error(PLACEHOLDER_COLOR)
            .autoClone();
    /**
     * Corners are rounded with a 10 pixel radius; this set also adds an optional fit-center scale.
     */
    static RequestOptions ROUNDED_CENTER_OPTIONS = RequestOptions.bitmapTransform(new RoundedCorners(10))
            .placeholder(PLACEHOLDER_COLOR)
            .error(PLACEHOLDER_COLOR)
            .optionalFitCenter();
    static RequestOptions ROUNDED_OPTIONS = RequestOptions.bitmapTransform(new RoundedCorners(10))
            .placeholder(PLACEHOLDER_COLOR)
            .error(PLACEHOLDER_COLOR);
    /**
     * Unlike the other sets, no placeholder or error image is set here.
     */
    static RequestOptions CIRCLE_OPTIONS = RequestOptions.bitmapTransform(new CircleCrop());
    /**
     * With cross-fade enabled the old drawable fades out while the new one fades in; one factory
     * is shared by the normal and GIF paths.
     */
    static com.bumptech.glide.request.transition.DrawableCrossFadeFactory TRANSITION_OPTIONS = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    /**
     * Suffixes appended to image URLs by jpegFormatUrl and webpSizedUrl; e.g. jpegFormatUrl(300)
     * gives "!/format/jpeg/fw/300".
     */
    public static final String JPEG_FORMAT_PREFIX = "!/format/jpeg/fw/";
    public static final String WEBP_FORMAT_SUFFIX = "/quality/80/unsharp/true/format/webp";

    private static void loadNormal(String url, Context context, ImageView imageView, RequestOptions requestOptions) {
        if (
                TextUtils.isEmpty(url) ||
                        imageView == null
                        || !com.bumptech.glide.util.Util.isOnMainThread()
                ) {
            return;
        }
        // The cast requires an Activity context; an Application context would throw
        // ClassCastException here.
        if (isActivityDestroyed((Activity) context)) {
            return;
        }
        Glide.with(context).load(url).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(TRANSITION_OPTIONS)).apply(requestOptions).into(imageView);
    }
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static void dispatchLoad(String url, Context context, ImageView imageView, RequestOptions requestOptions, int loadType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Matching is case-insensitive via toUpperCase: "cat.gif" goes to loadGif, "cat.gif.webp"
        // to loadWebp, and "cat.webp" or "cat.png" to loadNormal since they lack ".gif". The
        // loadType is passed only to the GIF and WebP loaders.
        if (url.toUpperCase().contains(".GIF")) {
            if (url.toUpperCase().contains("WEBP")) {
                loadWebp(url, context, imageView, requestOptions, loadType);
            } else {
                loadGif(url, context, imageView, requestOptions, loadType);
            }
        } else {
            loadNormal(url, context, imageView, requestOptions);
        }
    }

    public static void loadRoundedWithRadius(String url, Context context, ImageView imageView, int radius) {
        // Builds fresh options per call so each radius gets its own transform, unlike the shared
        // fixed-radius sets.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius))
                .placeholder(PLACEHOLDER_COLOR)
                .error(PLACEHOLDER_COLOR);
        load(url, context, imageView, options);
    }


    private static void load(String url, Context context, ImageView imageView, RequestOptions requestOptions) {
        // LOAD_TYPE_NORMAL is 1, so a GIF loaded through this path gets a loop count of 1.
        dispatchLoad(url, context, imageView, requestOptions, LOAD_TYPE_NORMAL);
    }

    /**
     * Load types double as the GIF loop count in loadGif: 1, 2 or 3.
     */
    public static final int LOAD_TYPE_NORMAL = 1;
    public static final int LOAD_TYPE_DOUBLE = 2;
    public static final int LOAD_TYPE_TRIPLE = 3;

    public static String jpegFormatUrl(int width) {
        return JPEG_FORMAT_PREFIX + width;
    }

    /**
     * E.g. webpSizedUrl(300, 200) gives "!/fwfh/300x200/quality/80/unsharp/true/format/webp".
     */
    public static String webpSizedUrl(int area, int height) {
        return "!/fwfh/"
                + area
                + "x"
                + height
                + WEBP_FORMAT_SUFFIX;
    }

    private static void loadGif(String url, Context context, ImageView imageView, RequestOptions requestOptions, final int playTimes) {
        if (
                TextUtils.isEmpty(url) ||
                        imageView == null
                        || !com.bumptech.glide.util.Util.isOnMainThread()
                ) {
            return;
        }
        if (isActivityDestroyed((Activity) context)) {
            return;
        }
        Glide.with(context)
                .asGif()
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(TRANSITION_OPTIONS))
                .apply(requestOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The listener runs before Glide hands the drawable to the ImageView, so
                        // the loop count is set and playback stopped first; returning false lets
                        // Glide still show it.
                        resource.setLoopCount(playTimes);
                        resource.stop();
                        return false;
                    }
                })
                .load(url)
                .into(imageView);
    }

    private static void loadWebp(String url, Context context, ImageView imageView, RequestOptions requestOptions, final int playTimes) {
        if (
                TextUtils.isEmpty(url) ||
                        imageView == null
                        || !com.bumptech.glide.util.Util.isOnMainThread()
                ) {
            return;
        }
        if (isActivityDestroyed((Activity) context)) {
            return;
        }
        // Wrapping CenterCrop in WebpDrawableTransformation applies the crop to animated WebP
        // frames, and optionalTransform registers it only for WebpDrawable results. This path uses
        // the generated GlideApp API and no cross-fade.
        CenterCrop decoder = new CenterCrop();
        com.easefun.polyv.commonui.utils.imageloader.glide.progress.GlideApp.with(context)
                .load(url)
                .apply(requestOptions)
                .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(decoder))
                .into(imageView);

    }

    public static void loadRoundedCenter(String url, Context context, ImageView imageView) {
        load(url, context, imageView, ROUNDED_CENTER_OPTIONS);
    }

    public static void loadCircle(String url, Context context, ImageView imageView) {
        load(url, context, imageView, CIRCLE_OPTIONS);
    }
    public static void loadPlain(String url, Context context, ImageView imageView) {
        load(url, context, imageView, PLAIN_OPTIONS);
    }

    public static void loadRounded(String url, Context context, ImageView imageView) {
        load(url, context, imageView, ROUNDED_OPTIONS);
    }

    public static void loadRoundedDefault(String url, Context context, ImageView imageView) {
        load(url, context, imageView, ROUNDED_OPTIONS);
    }

    public static void loadRoundedSized(String url, Context context, ImageView imageView, int width) {
        // The width is forwarded as the load type, so for GIF URLs it becomes the loop count.
        dispatchLoad(url, context, imageView, ROUNDED_OPTIONS, width);
    }

    public static void loadRoundedPlain(String url, Context context, ImageView imageView) {
        load(url, context, imageView, ROUNDED_OPTIONS);
    }

    public static void loadRoundedIgnoringSize(String finalImgPath, Context context, int width, ImageView imageView) {
        load(finalImgPath, context, imageView, ROUNDED_OPTIONS);
    }

    public static void loadRoundedIgnoringSizes(String finalImgPath, Context context, int width, ImageView imageView, int height) {
        load(finalImgPath, context, imageView, ROUNDED_OPTIONS);
    }

    /** Shows placeholderRes while loading and when the load fails. */
    public static void loadImage(String url, Context context, int placeholderRes, ImageView imageView) {
        load(url, context, imageView, new RequestOptions().placeholder(placeholderRes).error(placeholderRes));
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        loadPlain(url, context, imageView);
    }

    public static void load(String url, Context context, int placeholderRes, ImageView imageView) {
        loadImage(url, context, placeholderRes, imageView);
    }

    public static void load(String url, Context context, ImageView imageView) {
        loadPlain(url, context, imageView);
    }

    public static void display(String url, Context context, int placeholderRes, ImageView imageView) {
        loadImage(url, context, placeholderRes, imageView);
    }

    public static void display(String url, Context context, ImageView imageView, int loadType) {
        // Plain options with a caller-chosen load type, so GIF URLs get loadType as their loop
        // count.
        dispatchLoad(url, context, imageView, PLAIN_OPTIONS, loadType);
    }

    public static void loadWithPlaceholder(String url, Context context, int placeholderRes, ImageView imageView) {
        loadImage(url, context, placeholderRes, imageView);
    }

    /**
     * Avatars use the circle set and so have no placeholder.
     */
    public static void loadAvatar(String url, Context context, ImageView imageView) {
        loadCircle(url, context, imageView);
    }

    public static void loadAuthorAvatar(String url, Context context, ImageView imageView) {
        loadCircle(url, context, imageView);
    }

    /**
     * Covers use the 10 pixel rounded set without fit-center.
     */
    public static void loadCover(String url, Context context, ImageView imageView) {
        loadRounded(url, context, imageView);
    }

    public static void loadCoverImage(String url, Context context, ImageView imageView) {
        loadRounded(url, context, imageView);
    }
}
