// Stands in for Umeng share's UMImage: an image to share, from a URL or a Bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    /** The image: a URL (String) or a Bitmap. */
    public final Object image;
    public String title;

    public UMImage(Context context, String url) {
        image = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        image = bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
