/*
 * Adapts Glide to ImageWatcher's Loader: each URI is loaded into a SimpleTarget, and Glide's
 * start, failure and ready events are passed straight to the given callback, which then handles
 * displaying the drawable.
 */
package com.ralvevel.hk.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import byc.imagewatcher.ImageWatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WatcherImageLoader implements ImageWatcher.Loader {


    @Override
    public void load(Context context, Uri uri, final ImageWatcher.LoadCallback callback) {
        // A SimpleTarget is not bound to a view, so Glide loads at the original image size rather
        // than a view's size.
        Glide.with(context).load(uri).into(new SimpleTarget<Drawable>() {
            @Override
            public void onLoadStarted(@Nullable Drawable drawable) {
                callback.onLoadStarted(drawable);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                callback.onLoadFailed(drawable);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResourceReady(resource);
            }

        });
    }



}
