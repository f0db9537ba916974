/*
 * Holds the app's storage folder name. When the class loads, it builds three directory paths under
 * the app's internal files directory and makes sure they exist. MyApplication must already be set
 * up, because the static initialisers read its instance.
 */
package com.ralvevel.hk.utils;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.utils.file.FileUtils2;

/**
 * 文件存储路径管理类
 */
public class StoragePaths {
    // 存储目录常量
    public static final String ROOT_FOLDER_NAME = "HKVideo";

    // 预生成各目录路径
    private static final String IMAGE_CACHE_DIR = FileUtils2.ensureDirectory(MyApplication.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/image/");
    private static final String FILE_CACHE_DIR = FileUtils2.ensureDirectory(MyApplication.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/file/");
    /**
     * Resolves to the same folder as the image cache.
     */
    private static final String TEMP_IMAGE_DIR = FileUtils2.ensureDirectory(MyApplication.getInstance().getApplication().getFilesDir().getAbsolutePath() + "/image/");
}
