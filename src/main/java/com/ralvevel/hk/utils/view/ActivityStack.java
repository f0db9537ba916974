package com.ralvevel.hk.utils.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of one flow (pay, search, album edit ...) pushed here so the flow can be closed at once.
 */
public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void addActivity(Activity activity) {
        push(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void release(Activity activity) {
        removeActivity(activity);
    }

    /** Forgets the pushed screens without finishing them. */
    public static void clear() {
        activities.clear();
    }

    /** Finishes every pushed screen that is still open and empties the stack. */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
