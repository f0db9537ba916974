/*
 * Keeps one shared instance, made on the first getInstance call and holding that call's Context;
 * later calls return it and ignore their argument. getVideoDirectory joins the app files directory
 * with /HK/Video, creates the whole path when missing, and returns its absolute path.
 */
package com.ralvevel.hk.download;

import android.content.Context;

import java.io.File;

/**
 * 获取/HK/Video目录
 */
public class VideoDirManager {

    private static VideoDirManager instance;
    private Context context;

    private VideoDirManager(Context context) {
        this.context = context;
    }

    public static VideoDirManager getInstance(Context context) {
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new VideoDirManager(context);
            }
            return instance;
        }
    }

    /**
     * 获取/HK/Video目录
     */
    public String getVideoDirectory() {
        String rootDir = instance.context.getFilesDir().getAbsolutePath();
        File videoDir = new File(rootDir + "/HK/Video");
        if (!videoDir.exists()) {
            // The boolean from mkdirs is ignored, so the path comes back whether or not creation
            // succeeded.
            videoDir.mkdirs();
        }
        return videoDir.getAbsolutePath();
    }

}
