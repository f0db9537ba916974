package com.ralvevel.hk.utils;

import android.app.Activity;
import android.view.View;

import com.ralvevel.hk.pupwindow.TrainCampPromptPopup;

import java.lang.ref.WeakReference;

/**
 * Shows the training-camp prompt at its anchor once both are known: the home page asks for it
 * (showPopup) and the classify tab icon, once laid out, offers itself as the anchor (show).
 */
public class PopupAnchor {
    private static PopupAnchor instance;
    private WeakReference<Activity> pendingActivity;

    public static synchronized PopupAnchor getInstance() {
        if (instance == null) {
            instance = new PopupAnchor();
        }
        return instance;
    }

    public void showPopup(Activity activity) {
        pendingActivity = new WeakReference<>(activity);
    }

    public void show(View anchor) {
        Activity activity = pendingActivity == null ? null : pendingActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        pendingActivity = null;
        new TrainCampPromptPopup(activity, anchor).showPopup();
    }
}
