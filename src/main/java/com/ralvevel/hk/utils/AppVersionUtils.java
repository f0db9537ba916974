/*
 * Keeps a stored version code in preferences to tell first installs from upgrades, and reads the
 * package's version info and the platform level. checkVersionInitialized seeds the stored code
 * when no value above zero exists. checkVersionChanged only reports a change once that seed is
 * present, and it writes the new code so each upgrade is reported once.
 */
package com.ralvevel.hk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 版本检测工具类
 */
public class AppVersionUtils {

    /**
     * 检查版本是否发生变化
     * @param context 上下文
     * @return true表示版本已变化，false表示版本未变化
     */
    public static boolean checkVersionChanged(Context context) {
        boolean isChange = false;
        int oldVersion = PreferenceHelper.getInstance(context).getInt("version_code", -1);
        int newVersion = AppVersionUtils.getVersionCode(context);
        // A stored -1 (never seeded) or 0 never counts as a change. For example, stored 12 with
        // current 13 writes 13 and returns true, and the next call then returns false.
        if ((oldVersion > 0) && oldVersion != newVersion) {
            PreferenceHelper.getInstance(context).putInt("version_code", newVersion);
            isChange = true;
        }
        return isChange;
    }

    /**
     * 检查是否首次添加专辑
     * @param context 上下文
     * @return true表示首次添加，false表示非首次
     */
    public static boolean checkFirstAddAlbum(Context context) {
        // Any stored value other than 1, including the -1 default, marks the first call. It then
        // writes 1, so every later call returns false.
        int isFirstAddAlbum = PreferenceHelper.getInstance(context).getInt("first_add_album ", -1);
        if (isFirstAddAlbum != 1) {
            PreferenceHelper.getInstance(context).putInt("first_add_album ", 1);
            return true;
        }
        return false;
    }

    /**
     * 检查并初始化版本记录
     * @param context 上下文
     * @return true表示是首次记录版本（之前没有版本记录），false表示已有版本记录
     */
    public static boolean checkVersionInitialized(Context context) {
        int oldVersion = PreferenceHelper.getInstance(context).getInt("version_code", -1);
        // Zero counts as unseeded too, which is what gets stored when getVersionCode found no
        // package info.
        if (oldVersion <= 0) {
            // 首次记录版本
            int newVersion = AppVersionUtils.getVersionCode(context);
            PreferenceHelper.getInstance(context).putInt("version_code", newVersion);
            return true;
        }
        return false;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when the package lookup fails.
        return info != null ? info.versionCode : 0;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    /**
     * Looks up the app's own package with no extra flags. A NameNotFoundException becomes null,
     * which both public getters map to a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Translucent status bars need Android 4.4; below it screens keep the plain bar. */
    public static boolean isTranslucentDisabled(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Immersive mode and the custom status bar use the same KitKat cutoff as translucent bars.
     */
    public static boolean isImmersiveDisabled(Context context) {
        return isTranslucentDisabled(context);
    }

    public static boolean hasCustomStatusBar(Context context) {
        return isTranslucentDisabled(context);
    }
}
