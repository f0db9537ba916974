package com.ralvevel.hk.utils.cache;

import com.bumptech.glide.Glide;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.utils.file.FileUtils;

import java.io.File;

/** Glide's image cache: its size on disk, and clearing it from memory and disk. */
public class CacheManager {
    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /** Size of the folder at path, e.g. "3.5 MB". */
    public String getCacheSize(String path) {
        try {
            return FileUtils.formatBytes(FileUtils.getFolderSize(new File(path)));
        } catch (Exception e) {
            return FileUtils.formatBytes(0);
        }
    }

    /** Must run on the main thread. */
    public void clearMemory() {
        Glide.get(MyApplication.getInstance().getApplication()).clearMemory();
    }

    /** Glide requires this off the main thread. */
    public void clearDisk() {
        new Thread(() -> Glide.get(MyApplication.getInstance().getApplication()).clearDiskCache()).start();
    }
}
