/*
 * Checks whether the app may post notifications and, when it may not, shows a reminder dialog
 * whose confirm button opens the app's notification settings page. showPushReminder combines
 * isNotificationEnabled with the date stored under "open_push_date" to decide whether the dialog
 * appears. openAppNotificationSettings starts the intent that buildNotificationSettingsIntent
 * assembles. isNotificationEnabled first asks NotificationManager for the app's importance on
 * Android 8.0 and later, then uses a reflective AppOpsManager check. Only closing the dialog
 * stores a date, so after confirming, the reminder can appear again on the next call.
 */
package com.ralvevel.hk.utils.view;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.data.DateUtils;
import com.ralvevel.hk.widget.mydialog.OpenNoticeDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionHelper {

    /**
     * 弹出没打开消息弹窗
     * @param context
     */
    public static void showPushReminder(Context context) {
        boolean isNoticeOpen = NotificationPermissionHelper.isNotificationEnabled(context);
        String openPushDate = PreferenceHelper.getInstance(context).getString("open_push_date");
        String now = DateUtils.now();
        // With no stored date the gap defaults to 7, so a first call with notifications off shows
        // the dialog; a date stored 3 days ago gives 3 and suppresses it until the gap reaches 7.
        int days = 7;
        if(StringUtils.isNotEmpty(openPushDate)){
            days = DateUtils.getDaysBetweenTimes(openPushDate, now);
        }
       
        if(!isNoticeOpen && days >= 7){
            OpenNoticeDialog tipDialog = new OpenNoticeDialog(context);
            tipDialog.setOnClickBottomListener(new OpenNoticeDialog.OpenNoticeListener() {
                @Override
                public void onSure() {
                    NotificationPermissionHelper.openAppNotificationSettings(context);
                    tipDialog.dismiss();
                }

                @Override
                public void onClose() {
                    // Closing stores today's date, which restarts the seven-day wait before the
                    // dialog can reappear.
                    PreferenceHelper.getInstance(context).putString("open_push_date", now);
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        }

    }
    /**
     * 直接跳转第三方通知设置,兼容意外
     *
     * @param context
     */
    public static void openAppNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent = buildNotificationSettingsIntent(context);
        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    private static Intent buildNotificationSettingsIntent(Context context) {
        // The package name is attached under both the platform's app-package extra key and the
        // plain "app_package" key, along with the uid, so the settings screen can identify the
        // app.
        return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra("app_package", context.getPackageName())
                .putExtra("app_uid", context.getApplicationInfo().uid)
                .putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
    }

    /**
     * 判断是否开启通知权限
     *
     * @param mContext
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //  android 8.0 及以上先检查通知重要性
            try{
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // IMPORTANCE_NONE means all of the app's notifications are blocked; any error
                // while asking also counts as disabled.
                if (notificationManager.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }catch (Exception e){
                return false;
            }

        }

        //  通过 AppOpsManager 反射检查通知权限
        AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo mApplicationInfo = mContext.getApplicationInfo();
        String mPackageName = mContext.getApplicationContext().getPackageName();
        int mUid = mApplicationInfo.uid;

        try {
            // The op check method and the notification op code are looked up by name, and the op
            // code is read from a static field, so the argument passed to get is ignored.
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);

            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode reports false.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, mUid, mPackageName) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
            // If the reflective lookup or call fails, the app is reported as able to post
            // notifications.
            return true;
        }

    }

    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    public static void openSystemSettings(Context context,int requestCode){
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    public static void openNotificationSettings(Context context) {
        openAppNotificationSettings(context);
    }
}
