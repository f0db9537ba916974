/*
 * Writes download messages at error level under one tag, only while the shared config's debug flag
 * is on.
 */
package com.ralvevel.hk.download;

import android.util.Log;

public class DownloadLog {

    public static final String TAG = "QDownload";
    
    public static void log(String msg) {
        if (DownloadConfig.getInstance().debug) {
            Log.e(TAG, "--> " + msg);
        }
    }
    
}
