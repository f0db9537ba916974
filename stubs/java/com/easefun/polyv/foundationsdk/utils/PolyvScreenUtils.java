// Stands in for Polyv's PolyvScreenUtils: the screen height in pixels.
package com.easefun.polyv.foundationsdk.utils;

import android.content.res.Resources;

public class PolyvScreenUtils {

    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
