/*
 * Starts activities, with a shared-element transition only in startActivityWithTransition; every
 * other method ignores its views and key and starts the intent plainly.
 */
package com.ralvevel.hk.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

public class TransitionLauncher {

    public static void startActivityWithTransition(View view,Intent intent, Context activity) {
        // The context must be an Activity, and the target screen needs a view with transition name
        // "trans_title" for the shared element to animate.
        ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) activity, view, "trans_title"
        );
        // The options bundle is used only above API 22; on 22 and lower the intent starts without
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ContextCompat.startActivity(activity, intent, compat.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startActivity(View mShareImg, Intent intent, Context activity) {
        activity.startActivity(intent);
    }

    public static void startActivityWithKey(View view,Intent intent, Context activity,String key) {
        activity.startActivity(intent);
    }

    public static void startActivityFromView(View view, View sharedElementView, Intent intent, Context context) {
        context.startActivity(intent);
    }

    public static void startWithTransition(View view, Intent intent, Context context) {
        startActivity(view, intent, context);
    }

    public static void start(View view, Intent intent, Context context) {
        startActivity(view, intent, context);
    }
}
