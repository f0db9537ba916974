/*
 * Builds absolute paths for downloads. Directories are resolved under the root path from
 * FileUtils2, and file names under the download directory currently set in DownloadConfig.
 */
package com.ralvevel.hk.download;

import com.ralvevel.hk.utils.file.FileUtils2;

import java.io.File;

public class FilePathUtils {

    /**
     * 视频缓存路径
     */
    public static String getOrCreateDir(String path) {
        File dir = new File(getRootDir() + path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 根据视频文件名获取文件路径
     */
    public static String getFilePath(String fileName) {
        // Only joins the path; no file is created here.
        File file = new File(DownloadConfig.getInstance().getDownloadDir(), fileName);
        return file.getAbsolutePath();
    }


    public static String getRootDir() {
        return FileUtils2.getRootPath();
    }
}
