/*
 * Glide bitmap transformation that crops the centred square of the source and paints it as an
 * anti-aliased circle into a pooled bitmap. transform ignores the requested output size, and the
 * square's side is the source's shorter edge. Every instance is equal to every other and shares
 * one cache key built from the class name, so Glide can reuse cached results across instances.
 */
package com.ralvevel.hk.widget.cirimage.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // For a 300x200 source the side is 200, the crop starts at x 50, y 0, and the circle
        // radius below is 100.
        int diameter = Math.min(source.getWidth(), source.getHeight());

        Bitmap squaredSource = Bitmap.createBitmap(
                source,
                (source.getWidth() - diameter) / 2,
                (source.getHeight() - diameter) / 2,
                diameter,
                diameter
        );

        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader bitmap is exactly diameter by diameter and drawn from the origin, so the
        // circle samples it one to one.
        BitmapShader shader = new BitmapShader(squaredSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return createCircleBitmap(pool, source);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CircleCropTransformation.class.getName().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation;
    }

    @Override
    public int hashCode() {
        return CircleCropTransformation.class.getName().hashCode();
    }
}
