package com.ralvevel.hk.utils.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ralvevel.hk.utils.file.DownloadGuard;

/** The confirmations shown before a download: mobile data in use, storage full. */
public class DialogUtils {

    /** Downloading over mobile data only starts once the user agrees. */
    public static void showMobileNetworkDialog(Context context, final DownloadGuard.Starter starter) {
        new AlertDialog.Builder(context)
                .setMessage("当前为移动网络，继续下载将消耗流量，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", (dialog, which) -> starter.start())
                .show();
    }

    public static void showStorageFullDialog(Context context) {
        new AlertDialog.Builder(context)
                .setMessage("手机存储空间不足，请清理后再下载")
                .setPositiveButton("知道了", null)
                .show();
    }
}
