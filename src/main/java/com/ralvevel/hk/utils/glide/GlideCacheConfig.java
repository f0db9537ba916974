/*
 * Holds the disk image cache name and its size limit of 150,000,000 bytes.
 */
package com.ralvevel.hk.utils.glide;

public class GlideCacheConfig {
    public static final String DISK_CACHE_NAME = "image_catch";
    public static final int CACHE_SIZE_BYTES = 150000000; // 缓存大小150M
}
