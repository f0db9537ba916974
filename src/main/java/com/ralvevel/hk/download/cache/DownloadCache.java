/*
 * Reads the cached video list stored under a given table name in the user download database,
 * through one shared instance built on the application context.
 */
package com.ralvevel.hk.download.cache;

import android.content.Context;

import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;

import java.util.ArrayList;

/**
 * 按表名读取 user_download.db 中缓存的视频列表（如 already_study_cache_ + 用户id）
 */
public class DownloadCache {

    private static DownloadCache instance;
    private VideoDownloadDao dao;

    private DownloadCache(Context context) {
        dao = VideoDownloadDao.getInstance(context.getApplicationContext());
    }

    public static DownloadCache getInstance(Context context) {
        synchronized (DownloadCache.class) {
            if (instance == null) {
                instance = new DownloadCache(context);
            }
            return instance;
        }
    }

    /**
     * 表不存在时返回空列表
     */
    public ArrayList<VideoListBean.ListBean> get(String key) {
        // A missing table yields a new empty list, never null, so callers can iterate the result
        // directly.
        if (!dao.tableExists(key)) {
            return new ArrayList<>();
        }
        return dao.queryAllVideos(key);
    }
}
