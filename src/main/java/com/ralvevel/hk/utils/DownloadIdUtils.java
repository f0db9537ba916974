/*
 * Builds and parses download IDs that append a video type suffix to a video ID. getDownloadId and
 * buildDownloadId apply the same rule, one to an entity and one to raw strings. extractVideoId
 * reverses the rule by taking the text before the first underscore.
 */
package com.ralvevel.hk.utils;

import android.text.TextUtils;

import com.ralvevel.hk.download.DownloadEntity;

/**
 * 下载ID工具类
 */
public class DownloadIdUtils {

    /**
     * 生成下载任务ID，根据视频类型添加后缀
     * @param entity 下载实体
     * @return 带类型后缀的下载ID
     */
    public static String getDownloadId(DownloadEntity entity) {
        // 处理entity的id为空的情况
        if (TextUtils.isEmpty(entity.id)) {
            return "";
        }
        
        String baseId = entity.id;
        // 判断baseId是否包含"_"，如果包含，直接返回baseId
        if (baseId.contains("_")) {
            return baseId;
        } else {
            // 如果不包含"_"，判断video_type是否为空
            if (TextUtils.isEmpty(entity.video_type)) {
                // 如果video_type为空，返回baseId本身
                return baseId;
            } else {
                // 如果video_type不为空，基于此构建下载ID
                String videoType = entity.video_type;
                // Only types 4, 6 and 7 get a suffix; for example, ID 123 with type 6 becomes
                // 123_6. Any other type leaves the ID bare.
                switch (videoType) {
                    case "4":
                        return baseId + "_4";
                    case "6":
                        return baseId + "_6";
                    case "7":
                        return baseId + "_7";
                    default:
                        // 其他类型直接返回baseId
                        return baseId;
                }
            }
        }
    }

    /**
     * 根据视频ID和类型生成下载ID
     * @param videoId 视频ID
     * @param videoType 视频类型
     * @return 下载任务ID
     */
    public static String buildDownloadId(String videoId, String videoType) {
        // A null or empty video ID gives an empty string whatever the type.
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }
        
        // 判断videoId是否包含"_"，如果包含，直接返回videoId
        if (videoId.contains("_")) {
            return videoId;
        } else {
            // 如果不包含"_"，判断videoType是否为空
            if (TextUtils.isEmpty(videoType)) {
                // 如果videoType为空，返回videoId本身
                return videoId;
            } else {
                // 如果videoType不为空，基于此构建下载ID
                switch (videoType) {
                    case "4":
                        return videoId + "_4";
                    case "6":
                        return videoId + "_6";
                    case "7":
                        return videoId + "_7";
                    default:
                        // 其他类型直接返回videoId
                        return videoId;
                }
            }
        }
    }

    /**
     * 从下载ID中提取视频ID
     * @param downloadId 下载ID
     * @return 视频ID
     */
    public static String extractVideoId(String downloadId) {
        if (TextUtils.isEmpty(downloadId)) {
            return "";
        }
        
        // 判断downloadId是否包含"_"，如果不包含，直接返回downloadId
        if (!downloadId.contains("_")) {
            return downloadId;
        } else {
            // 如果包含"_"，返回"_"前面的部分
            return downloadId.substring(0, downloadId.indexOf("_"));
        }
    }
}
