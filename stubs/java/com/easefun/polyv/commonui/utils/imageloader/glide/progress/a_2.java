// Stands in for the Polyv demo's generated Glide entry (GlideApp; names kept as the code calls them): Glide's request manager for a context.
package com.easefun.polyv.commonui.utils.imageloader.glide.progress;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class a_2 {

    public static RequestManager j(Context context) {
        return Glide.with(context);
    }
}
