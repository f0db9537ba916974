/*
 * Wraps VideoDownloadDao for the download record tables, where a row with is_files "1" stands for
 * a catalogue and any other value for a single video. Plain lookups and writes pass through
 * unchanged, while delete and update choose the catalogue or video operation from that flag.
 * getList instead reads through DownloadCache.
 */
package com.ralvevel.hk.download.cache;

import android.content.Context;

import com.ralvevel.hk.bean.VideoListBean.ListBean;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载记录表（目录行 is_files=1，视频行 is_files=0）的存取，交给 VideoDownloadDao
 */
public class DownloadCacheManager {

    private static DownloadCacheManager instance;
    private Context context;
    private VideoDownloadDao dao;

    private DownloadCacheManager(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        dao = VideoDownloadDao.getInstance(this.context);
    }

    public static DownloadCacheManager getInstance(Context context) {
        synchronized (DownloadCacheManager.class) {
            if (instance == null) {
                instance = new DownloadCacheManager(context);
            }
            return instance;
        }
    }

    public static DownloadCacheManager with(Context context) {
        return getInstance(context);
    }

    public ArrayList<ListBean> getList(String key) {
        return DownloadCache.getInstance(context).get(key);
    }

    /**
     * 目录中已下载的视频
     */
    public List<ListBean> getDownloadList(String table, String catalogue_id, String catalogue_type) {
        return dao.queryCatalogueVideos(table, catalogue_id, catalogue_type);
    }

    /**
     * 目录行（含 dir_json、download_num）
     */
    public ListBean getVideoInfo(String table, String catalogue_id, String video_type) {
        // Runs the same query as findDir.
        return dao.queryDownloadedCatalogueVideo(table, catalogue_id, video_type);
    }

    public ListBean findDir(String table, String catalogue_id, String video_type) {
        return dao.queryDownloadedCatalogueVideo(table, catalogue_id, video_type);
    }

    public ListBean findVideo(String table, String video_id, String video_type) {
        return dao.queryVideo(table, video_id, video_type);
    }

    public boolean removeEntry(String table, ListBean bean) {
        // removeEntry and deleteBean force the video deletion and the catalogue deletion that
        // delete() chooses between.
        return dao.deleteVideo(table, bean);
    }

    public boolean deleteBean(String table, ListBean bean) {
        return dao.deleteCatalogueVideo(table, bean);
    }

    public boolean updateEntry(String table, ListBean bean) {
        return dao.updateVideoInCatalogue(table, bean);
    }

    /**
     * 目录行删整个目录，视频行删该视频
     */
    public boolean delete(String table, ListBean bean) {
        // Only the exact string "1" selects the catalogue path; null, "0" or anything else deletes
        // a single video row.
        if ("1".equals(bean.getIs_files())) {
            return dao.deleteCatalogueVideo(table, bean);
        }
        return dao.deleteVideo(table, bean);
    }

    public boolean update(String table, ListBean bean) {
        // Same split as delete: a catalogue row goes to updateVideoInCatalogue and any other row
        // to updateVideo.
        if ("1".equals(bean.getIs_files())) {
            return dao.updateVideoInCatalogue(table, bean);
        }
        return dao.updateVideo(table, bean);
    }
}
