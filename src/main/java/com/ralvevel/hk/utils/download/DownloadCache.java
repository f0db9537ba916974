package com.ralvevel.hk.utils.download;

import android.content.Context;

import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.utils.file.DownloadGuard;

/**
 * 已下载视频的本地播放地址（LocalVideoServer，端口 1707）
 */
public class DownloadCache {

    /**
     * 未下载完成时返回 ""
     */
    public static String getLocalPath(Context context, String videoId, String videoType) {
        DownloadEntity entity = DownloadGuard.findDownloadEntity(context, videoId, videoType);
        if (entity == null || entity.state != DownloadEntity.State.done) return "";
        return "http://127.0.0.1:1707/" + entity.id + "/index.m3u8";
    }
}
