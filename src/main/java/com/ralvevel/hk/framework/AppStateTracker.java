/*
 * Tracks whether the app is in the foreground by counting started activities through
 * application-wide lifecycle callbacks, and records the time the count last fell to zero. The
 * single tracker is created by init and reached through getInstance. setMode turns a
 * screen-monitor mode on or off, registering or unregistering a receiver for screen-off and
 * user-present broadcasts that sets the screenOn flag. needsRefresh returns true only in that
 * mode, when screenOn is set or when over a minute has passed since the app went to background.
 */
package com.ralvevel.hk.framework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Of these values only STATE_SCREEN_MONITOR changes behaviour in this class; any other mode
     * acts as normal.
     */
    public static final int STATE_NORMAL = 100;
    public static final int STATE_SCREEN_MONITOR = 101;
    public static final int STATE_PAUSED = 102;
    public static final int STATE_STOPPED = 103;
    public static final int STATE_DESTROYED = 104;

    private int mode = STATE_NORMAL;

    private static AppStateTracker instance;

    private int startedActivityCount;
    private boolean resumed;
    /**
     * One minute in milliseconds, the background time that needsRefresh compares against.
     */
    private static final long screenOffTimeout = 60 * 1000;
    private long backgroundSince;
    private Application application;
    private boolean screenOn;
    private ScreenBroadcastReceiver screenReceiver;
    private boolean receiverRegistered;

    private AppStateTracker(Application application) {
        this.application = application;
        this.screenReceiver = new ScreenBroadcastReceiver();
        // Starting the background clock at construction lets needsRefresh pass the one-minute test
        // even before any activity has stopped.
        backgroundSince = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setMode(int newMode) {
        mode = newMode;
        // receiverRegistered lets a later switch out of screen-monitor mode unregister the
        // receiver; switching between other modes leaves the receiver untouched.
        if (mode == STATE_SCREEN_MONITOR) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            application.registerReceiver(screenReceiver, filter);
            receiverRegistered = true;
        } else if (receiverRegistered) {
            application.unregisterReceiver(screenReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityCreated " + (savedInstanceState != null));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityStarted");
        ++startedActivityCount;
        // Any activity start clears the flag that the screen receiver sets.
        screenOn = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityResumed");
        // Set on every resume but cleared only when the started count reaches zero, so a pause
        // alone leaves it true.
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityStopped");
        // Only the last started activity stopping counts as going to background: with two started
        // and one stopped the count is 1 and nothing changes.
        if (--startedActivityCount == 0) {
            resumed = false;
            backgroundSince = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivityDestroyed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.debug(activity.getClass().getSimpleName() + " onActivitySaveInstanceState");
    }

    public static AppStateTracker getInstance() {
        return instance;
    }

    public static void init(Application application) {
        // Each call builds a new tracker, which registers its own lifecycle callbacks with the
        // Application.
        instance = new AppStateTracker(application);
    }

    public int getMode() {
        return mode;
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean needsRefresh() {
        // Example in screen-monitor mode with screenOn false: 90 000 ms in background exceeds 60
        // 000, so the result is true, while 30 000 ms gives false; outside that mode the result is
        // false.
        return (mode == STATE_SCREEN_MONITOR && screenOn)
                || (mode == STATE_SCREEN_MONITOR && System.currentTimeMillis() - backgroundSince > screenOffTimeout);
    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    /**
     * Registered only while in screen-monitor mode; it writes through the static instance, not the
     * enclosing tracker.
     */
    private class ScreenBroadcastReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {

                instance.setScreenOn(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                instance.setScreenOn(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {

                instance.setScreenOn(true);
            }
        }

    }
}
