// Stands in for the Polyv demo's generated Glide entry GlideApp: Glide's request manager for a context.
package com.easefun.polyv.commonui.utils.imageloader.glide.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideApp {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
