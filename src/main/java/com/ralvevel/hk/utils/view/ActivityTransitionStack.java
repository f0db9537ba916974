/*
 * Keeps the screens of one flow in a static list, each only once. finishAllWithTransition finishes
 * the ones still open with a fade and empties the list, while clear forgets them without
 * finishing.
 */
package com.ralvevel.hk.utils.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Screens of the VIP upgrade flow, closed together with a fade when the flow ends. */
public class ActivityTransitionStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void clear() {
        activities.clear();
    }

    public static void finishAllWithTransition() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
                // Called right after finish so that the fade replaces the default closing
                // animation.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
        activities.clear();
    }
}
