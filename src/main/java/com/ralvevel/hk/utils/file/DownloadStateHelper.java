/*
 * Maps a DownloadEntity's state to button text and a color resource, and turns a tap into the
 * matching DownloadManager call. The text for network-sensitive states reads the static connection
 * flags in NetChangedReceiverManager at call time.
 */
package com.ralvevel.hk.utils.file;

import android.content.Context;
import android.util.Log;

import com.ralvevel.hk.R;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.DownloadManager;
import com.ralvevel.hk.download.FilePathUtils;
import com.ralvevel.hk.download.NetChangedReceiverManager;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;
import com.ralvevel.hk.utils.view.ToastUtils2;

public class DownloadStateHelper {

    public static String getStateText(DownloadEntity entity) {
        // This initial no-network text stays as the result for ing when net_is_connected is false.
        String text = "暂无网络";
        switch (entity.state) {
            case idle:
            case cancelled:
                text = "下载";
                break;
            case wait:
                text = "等待下载…";
                break;
            case connect:
            case prepare:
                text = "开始下载";
                break;
            case ing:
                if (NetChangedReceiverManager.net_is_connected) text = "下载中";
                break;
            case done:
                text = "已下载";
                break;
            case error:
                // Mobile data without Wi-Fi reads as paused on mobile, any other connected state
                // offers a retry, and having no connection overrides both.
                if (NetChangedReceiverManager.mobile_is_connected && !NetChangedReceiverManager.wifi_is_connected) {
                    text = "移动网络下暂停下载";
                } else {
                    text = "下载失败，点击重试";
                }
                if (!NetChangedReceiverManager.net_is_connected) text = "暂无网络";
                break;
            case paused:
                text = "已暂停";
                break;
            // Enum states not listed above give empty text.
            default:
                text = "";
                break;
        }
        return text;
    }

    public static void handleDownloadAction(Context context, DownloadEntity entity, VideoListBean.ListBean bean) {
        switch (entity.state) {
            case idle:
            case cancelled:
                // Idle or cancelled starts a download only when no download record exists yet and
                // inserting one succeeds. If a record is already present, it returns silently.
                if (VideoDownloadDao.getInstance(context).queryVideo("download",bean.getVideo_id(),bean.getVideo_type()) != null) return;
                if (VideoDownloadDao.getInstance(context).insertVideo("download",bean)) {
                    /**添加一条下载任务到数据库*/
                    ToastUtils2.showShortText(context, "已加入下载队列");
                    DownloadManager.getInstance(context).startDownload(entity);
                }
                break;
            case ing:
            case wait:
            case connect:
                // ing, wait and connect call stopDownload, while paused and error call
                // pauseDownload. prepare has no case and does nothing.
                DownloadManager.getInstance(context).stopDownload(entity);
                break;
            case paused:
            case error:
                DownloadManager.getInstance(context).pauseDownload(entity);
                break;
            case done:
                // A finished download only logs its file path here.
                String filepath = FilePathUtils.getFilePath(entity.id);
                Log.d("download video path",filepath);
                break;
        }
    }

    public static int getStateColor(DownloadEntity entity) {
        // Returns a color resource id, not a color value, so callers must resolve it. States not
        // listed return -1.
        int color=-1;
        switch (entity.state) {
            case idle:
            case cancelled:
                color = R.color.textContentColor;
                break;
            case wait:
                color = R.color.textContentColor;
                break;
            case connect:
            case prepare:
                color = R.color.textContentColor;
                break;
            case ing:
                color = R.color.textContentColor;
                break;
            case done:
                color = R.color.textContentColor;
                break;
            case error:
                color = R.color.labelHintColor;
                break;
            case paused:
                color = R.color.labelHintColor;
                break;
        }
        return color;
    }

}
