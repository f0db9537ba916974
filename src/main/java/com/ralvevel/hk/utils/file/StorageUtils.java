/*
 * Reports free space on the volume that holds the video directory, checks whether external storage
 * is mounted and deletes download folders; the string constants are path segments starting with a
 * slash.
 */
package com.ralvevel.hk.utils.file;

import android.os.Environment;
import android.os.StatFs;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.download.DownloadConfig;
import com.ralvevel.hk.download.VideoDirManager;
import com.ralvevel.hk.utils.screen.DecimalMath;

import java.math.RoundingMode;

public class StorageUtils {
    public static final String ROOT_DIR = "/HK";
    public static final String PHOTOS_DIR = "/photos";
    public static final String IMAGES_DIR = "/images";
    public static final String CACHE_DIR = "/cache";
    public static final String USER_DIR = "/user";
    public static final String VIDEO_DIR = "/video";




    /**
     * 删除 downloader 文件
     */
    public static void deleteDownloadDir(String url){
        FileUtils.deleteDirectory(DownloadConfig.getInstance().getDownloadDir() +"/"+ url);
    }

    public static String getAvailableSpaceText() {
        int space = getAvailableSpaceMb();
        String spaceStr = space + "M";
        // Up to and including 1024 MB the text is whole megabytes such as "1024M"; above that the
        // MB count is divided by 1024 to two places rounding half up, so 1536 gives 1.5 with a G
        // suffix.
        if (space > 1024) {
            spaceStr = DecimalMath.divideScale(space + "", 1024 + "", RoundingMode.HALF_UP, 2) + "G";
        }
        return spaceStr;
    }

    public static int getAvailableSpaceMb() {
        String path = VideoDirManager.getInstance(MyApplication.getInstance().getApplication()).getVideoDirectory();
        //文件路径
        StatFs statFs = new StatFs(path);
        //Block数量
        long blockCount = statFs.getAvailableBlocks();
        // block的size(字节为单位)
        long blockSize = statFs.getBlockSize();
        // Free bytes are available blocks times block size, then divided by 1024 twice and
        // truncated, e.g. 250000 blocks of 4096 bytes give 976.56, returned as 976.
        return (int) (blockSize * blockCount / 1024.0 / 1024.0);
    }

    /**
     * 检测储存设备是否可用
     * @return true 可用
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
