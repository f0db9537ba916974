/*
 * Path constants under external storage, fixed when the class loads, each ending in a slash.
 */
package com.ralvevel.hk.controller.html.sobot;

import android.os.Environment;

public class StoragePaths {
    public static final String externalRoot =
            Environment.getExternalStorageDirectory() + "/";
    public static final String imageCacheDir =
            externalRoot + "cache/image/";
}
