/*
 * Returns Glide's RequestManager for the given context, from which callers start image requests.
 */
package com.ralvevel.hk.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideHelper {

    public static RequestManager requestManager(Context context) {
        RequestManager requestManager = Glide.with(context);
        return requestManager;
    }
}
