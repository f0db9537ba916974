/*
 * Decides whether a video download may start and finds the stored download entity for a video.
 * startDownloadIfAllowed checks storage, free space and network in that order, then calls the
 * given Starter, shows a dialog or toast, or does nothing. findDownloadEntity reconciles two
 * entity lookups with the user's download record.
 */
package com.ralvevel.hk.utils.file;

import android.content.Context;

import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.download.video_db.DownloadEntityDao;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.view.DialogUtils;
import com.ralvevel.hk.utils.view.ToastUtils2;

public class DownloadGuard {

    public interface Starter {
        void start();
    }

    public static void startDownloadIfAllowed(
            Context context,
            DownloadEntity entity,
            VideoListBean.ListBean bean,
            Starter starter) {
        if (!StorageUtils.isExternalStorageMounted()) {
            ToastUtils2.showShortText(context, "未挂载SD卡");
            return;
        }
        // Fewer than 100 MB free shows the storage-full dialog instead of starting.
        if (StorageUtils.getAvailableSpaceMb() < 100) {
            DialogUtils.showStorageFullDialog(context);
            return;
        }
        if (!NetworkStatusUtils.isNetworkConnected(context)) {
            ToastUtils2.showShortText(context, "网络未连接");
            return;
        }
        if (NetworkStatusUtils.isWifiConnected(context)) {
            starter.start();
            return;
        }
        // On mobile data alone, a download already in progress resumes without asking; otherwise
        // the Starter is handed to the mobile-network dialog. A connection that is neither Wi-Fi
        // nor mobile starts nothing.
        if (!NetworkStatusUtils.isWifiConnected(context) && NetworkStatusUtils.isMobileConnected(context)) {
            if (entity.state == DownloadEntity.State.ing) {
                starter.start();
            } else {
                DialogUtils.showMobileNetworkDialog(context, starter);
            }
        }
    }

    public static DownloadEntity findDownloadEntity(Context context, String courseId, String videoId) {
        DownloadEntity entityWithoutExt = DownloadEntityDao.getInstance(context).queryEntity(courseId, videoId);
        // An entity may be stored under the course id with .mp4 appended, and when both lookups
        // succeed the .mp4 one wins. Either is returned only if a matching download record exists.
        // A bare-id entity without a record causes the course's download directory to be deleted
        // and null to be returned.
        DownloadEntity entityWithExt = DownloadEntityDao.getInstance(context).queryEntity(
                courseId + ".mp4",
                videoId);
        VideoListBean.ListBean bean = VideoDownloadDao
                .getInstance(context)
                .queryVideo("download", courseId, videoId);
        DownloadEntity returnEntity = null;

        if (entityWithoutExt != null && bean != null) {
            returnEntity = entityWithoutExt;
        }

        if (entityWithExt != null && bean != null) {
            returnEntity = entityWithExt;
        }
        if (entityWithoutExt != null && bean == null) {
            StorageUtils.deleteDownloadDir(courseId);
        }
        return returnEntity;
    }
}
