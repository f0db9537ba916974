/*
 * Gates small-window playback on Android's draw-over-other-apps permission. checkOverlayPermission
 * answers at once; when the permission is missing it also opens a confirm dialog. The dialog's
 * positive button sends the user to the system overlay settings page for this package, and the
 * other button only closes the dialog.
 */
package com.ralvevel.hk.playerbase;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.ralvevel.hk.R;
import com.ralvevel.hk.utils.permission.RomUtils;
import com.ralvevel.hk.widget.mydialog.AgreementDialog;
import androidx.core.content.ContextCompat;

/**
 * 小窗模式权限判断
 */
public class OverlayPermissionHelper {

    /**
     * 检查悬浮窗权限
     */
    public static boolean checkOverlayPermission(final Activity activity) {
        // Before API 23 (M) the permission is granted at install time, so the method skips the
        // check and returns true without any prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                showOverlayDialog(activity);
                // Returns false straight away because the dialog is shown asynchronously, so
                // callers should check again after the user comes back from settings.
                return false;
            }
        }
        return true;
    }

    /**
     * 显示权限提示对话框
     */
    protected static void showOverlayDialog(final Activity activity) {
        final AgreementDialog dialog = new AgreementDialog(activity);
        dialog.setMessage("视频小窗播放需要在应用设置中开启悬浮窗权限（另外小米、OPPO、Vivo需要打开后台弹出权限，否则悬浮窗模式下，将不能唤起App到前台），是否前往开启权限？")
                .setPositiveColor(ContextCompat.getColor(activity, R.color.labelColor))
                .setNegativeColor(ContextCompat.getColor(activity, R.color.textHintColor))
                .setNegativeText("取消")
                .setPositiveText("去开启")
                .setHideButtons(false)
                .setListener(new AgreementDialog.AgreementListener() {
                    @Override
                    public void onSure() {
                        RomUtils.checkIsMiuiRom();
                        // The "package:" URI opens this app's own entry in the overlay settings
                        // instead of the full list of apps.
                        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageURI);
                        // The outcome returns to this activity's onActivityResult with request
                        // code 0.
                        activity.startActivityForResult(intent, 0);

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    

}
