/*
 * Decides when the app should be locked, based on whether its activities are visible and on screen
 * broadcasts. Once built, the tracker receives activity lifecycle callbacks. It counts started
 * minus stopped activities and records the time that count falls to zero. setState registers a
 * screen broadcast receiver while the state is STATE_LOCKED and unregisters it otherwise; the
 * receiver sets the screenOn flag. shouldLock combines the state, the flag and the elapsed
 * background time. init must run before getInstance, which returns null until then; the receiver
 * also goes through getInstance.
 */
package com.qw.framework;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ralvevel.hk.framework.Logger;

public class AppStateTracker implements Application.ActivityLifecycleCallbacks {


    public static final int STATE_FOREGROUND = 100;
    public static final int STATE_LOCKED = 101;
    public static final int STATE_BACKGROUND = 102;
    public static final int STATE_KILLED = 103;
    public static final int STATE_DESTROYED = 104;
    /**
     * 60000 ms, or one minute; shouldLock compares the time since the app went to the background
     * against this.
     */
    private static final long BACKGROUND_TIMEOUT_MS = 1 * 60 * 1000;
    /**
     * Starts as foreground; only setState changes it, so shouldLock returns false until a caller
     * sets STATE_LOCKED.
     */
    private int state = AppStateTracker.STATE_FOREGROUND;
    private static AppStateTracker instance = null;
    private Application application;
    /**
     * Started minus stopped activities; zero means no activity of the app is visible.
     */
    private int activityCount;
    private boolean resumed;
    private boolean screenOn;
    private ScreenBroadcastReceiver screenReceiver;
    private boolean receiverRegistered;
    private long backgroundTime;

    /**
     * backgroundTime starts at construction, so before any activity stops the timeout is measured
     * from init. Only activities started after registration are counted.
     */
    private AppStateTracker(Application application) {
        this.application = application;
        screenReceiver = new ScreenBroadcastReceiver();
        backgroundTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(this);
    }

    public static void init(Application application) {
        instance = new AppStateTracker(application);
    }

    public static AppStateTracker getInstance() {
        return instance;
    }

    public boolean isResumed() {
        return resumed;
    }

    // In the locked state, a screen event or a long enough stay in the background requires locking.
    public boolean shouldLock() {
        // Outside STATE_LOCKED this always returns false. Example: locked, backgrounded at t, now
        // t+61000 gives 61000 > 60000 and returns true; at exactly t+60000 it does not time out.
        if ((state == AppStateTracker.STATE_LOCKED && screenOn) ||
                (state == AppStateTracker.STATE_LOCKED && (System.currentTimeMillis() - backgroundTime) > BACKGROUND_TIMEOUT_MS))
            return true;
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityCreated " + (savedInstanceState != null));

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityStarted");
        activityCount++;
        // Starting any activity clears the screen flag, so a screen event counts only until the
        // app is brought back.
        screenOn = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityResumed");
        resumed = true;

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityStopped");
        activityCount--;
        // Only the last stop marks the app as backgrounded. Example: A starts (1), B starts (2), A
        // stops (1), and nothing changes; B stops (0), and resumed is cleared and the time is
        // stamped.
        if (activityCount == 0) {
            resumed = false;
            backgroundTime = System.currentTimeMillis();
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(activity.getClass().getSimpleName() + " onActivitySaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(activity.getClass().getSimpleName() + " onActivityDestroyed");

    }

    public void setScreenOn(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public int getState() {
        return state;
    }

    /**
     * The receiver listens only while locked. Unregistering happens only if it was registered,
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    public void setState(int state) {
        this.state = state;
        if (state == AppStateTracker.STATE_LOCKED) {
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

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        /**
         * Holds the most recent action received.
         */
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Each of the three handled actions sets the flag to true.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                AppStateTracker.getInstance().setScreenOn(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                AppStateTracker.getInstance().setScreenOn(true);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                AppStateTracker.getInstance().setScreenOn(true);
            }
        }

    }
}
