// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer) utils.CommonUtil: hides and shows the action bar, status bar and navigation keys of an activity.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class CommonUtil {

    public static Activity getActivityContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity's support action bar, its show/hide animation off, when actionBar asks for it; else null. */
    private static ActionBar supportActionBar(Activity activity, boolean actionBar) {
        ActionBar bar = actionBar && activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) bar.setShowHideAnimationEnabled(false);
        return bar;
    }

    public static void hideSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = getActivityContext(context);
        if (activity == null) return;
        ActionBar bar = supportActionBar(activity, actionBar);
        if (bar != null) bar.hide();
        if (statusBar) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showSupportActionBar(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = getActivityContext(context);
        if (activity == null) return;
        ActionBar bar = supportActionBar(activity, actionBar);
        if (bar != null) bar.show();
        if (statusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideNavKey(Context context) {
        Activity activity = getActivityContext(context);
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showNavKey(Context context, int systemUiVisibility) {
        Activity activity = getActivityContext(context);
        if (activity == null) return;
        activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    }
}
