/*
 * Adapts Glide to GalleryFinal's ImageLoader so gallery images load through Glide as bitmaps. When
 * a bitmap arrives, the listener sets the view's layout size to the requested width and height
 * before Glide puts the bitmap in the view.
 */
package com.ralvevel.hk.utils.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GlideImageLoader implements ImageLoader {


    @Override
    public void displayImage(Activity activity, String path, final GFImageView imageView,
                             Drawable defaultDrawable, final int width, final int height) {
        Glide.with(activity)
                .asBitmap()
                .load(path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                        // The view must already have layout params, since they are changed in
                        // place and reapplied with setLayoutParams so the new size triggers a
                        // layout pass.
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        imageView.setLayoutParams(layoutParams);
                        // Returning false tells Glide the event is not consumed, so it still sets
                        // the bitmap on the target view.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
