/*
 * Builds the local-server playback path for a finished download: entity id 42, for example, gives
 * 42/playlist.m3u8 on that server. A missing or unfinished entity gives an empty string.
 */
package com.ralvevel.hk.utils.download;

import android.content.Context;

import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.utils.file.DownloadGuard;

/**
 * 已下载视频的本地播放地址（LocalVideoServer，端口 1707；播放页按 "http://localhost:1707/" 认出已下载视频）
 */
public class DownloadCache {

    /**
     * 未下载完成时返回 ""
     */
    public static String getLocalPath(Context context, String videoId, String videoType) {
        DownloadEntity entity = DownloadGuard.findDownloadEntity(context, videoId, videoType);
        if (entity == null || entity.state != DownloadEntity.State.done) return "";
        return "http://localhost:1707/" + entity.id + "/playlist.m3u8";
    }
}
