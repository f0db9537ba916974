/*
 * Thin wrappers over the video player library's CommonUtil. Enter and exit pass both flags through
 * to hide or show the action bar and status bar, and the system-UI pair hides the navigation keys
 * and restores them with the given visibility flags.
 */
package com.ralvevel.hk.utils;

import android.content.Context;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/** Full-screen playback: hides or restores the action bar, status bar and navigation keys. */
public class ScreenOrientationUtils {

    public static void enterFullScreen(Context context, boolean actionBar, boolean statusBar) {
        CommonUtil.hideSupportActionBar(context, actionBar, statusBar);
    }

    public static void exitFullScreen(Context context, boolean actionBar, boolean statusBar) {
        CommonUtil.showSupportActionBar(context, actionBar, statusBar);
    }

    public static void hideSystemUi(Context context) {
        CommonUtil.hideNavKey(context);
    }

    public static void resetSystemUi(Context context, int systemUiVisibility) {
        CommonUtil.showNavKey(context, systemUiVisibility);
    }
}
