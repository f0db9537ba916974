/*
 * Maps sensor degrees to a requested activity orientation once enable() is called. Readings near
 * 0, 90 and 270 switch the orientation, and all others are ignored.
 */
package com.ralvevel.hk.playerbase.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/** While enabled, turns the video screen with the device: upright is portrait, on its side landscape. */
public class OrientationHelper extends OrientationEventListener {
    private final Activity activity;

    public OrientationHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int requested;
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        } else if (orientation > 350 || orientation < 10) {
            requested = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (orientation > 80 && orientation < 100) {
            requested = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (orientation > 260 && orientation < 280) {
            requested = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        // The request is made only on a change, since the listener fires for every small movement.
        if (activity.getRequestedOrientation() != requested) {
            activity.setRequestedOrientation(requested);
        }
    }
}
