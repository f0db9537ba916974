/*
 * Holds the app's process-wide state and runs its start-up. onCreate wires up lifecycle tracking,
 * preferences, the API host, the theme, tablet detection and the local video server. It runs the
 * device-reading inits only when the stored consent flag is already 1. Login state lives in
 * preferences: a non-empty token means logged in, and logout clears it whether or not the server
 * call succeeds. The activity callbacks keep a list of live activities, the last resumed one, and
 * a started count that drives inBackground. Other classes reach it through the static instance set
 * in onCreate, so getInstance returns null before that.
 */
package com.ralvevel.hk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.qw.framework.AppStateTracker;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.InitConfigBean;
import com.ralvevel.hk.bean.NewDeviceTaskGetTaskBean;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.config.AppConfig;
import com.ralvevel.hk.event.LoginStateEvent;
import com.ralvevel.hk.model.impl.UserApiImpl;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.lelink.LelinkHelper;
import com.ralvevel.hk.server.LocalVideoServer;
import com.ralvevel.hk.utils.carsh.CrashHandler;
import com.ralvevel.hk.utils.AppVersionUtils;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.tencent.tauth.Tencent;
import com.tencent.tinker.entry.DefaultApplicationLike;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;
import app.buildinfo.AppBuildConfig;

/**
 * Tinker's delegate (HukeApplication names it): the process-wide login, theme, device and activity
 * state, and the start-up inits. SDKs that collect device data start only after privacy consent.
 */
public class MyApplication extends DefaultApplicationLike implements Application.ActivityLifecycleCallbacks {

    /** Preferences file and key of the API host that config.EnvironmentConfigActivity edits. */
    public static final String ENV_PREFS = "environment_config";
    public static final String KEY_API_HOST = "api_host";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * These static fields are shared by the whole process and hold values set here at start-up or
     * by other screens. channel, androidId and deviceId stay null until initAfterPrivacyAgreed
     * runs.
     */
    public static String channel, androidId, oaid, imei, deviceId, deviceNumber, cachedNickname;
    public static boolean isLiveMode, inBackground, h5Handled, hasNotch, hasCutout, showAppGuide,
            isThousandsOfPeopleChannel, thousands_of_people_switch;
    /** 0 light, any other value dark (pref "setting_theme"). */
    public static int themeMode, setting_theme, bottomIconIsFold;
    public static NewDeviceTaskGetTaskBean newDeviceTask;

    private static MyApplication instance;

    public boolean isTablet, isTabletDevice;
    public String userId;
    public List<Activity> activities = new ArrayList<>();
    public Activity currentActivity;
    public PreferenceHelper sharedPrefs;
    private InitConfigBean initConfig;
    /**
     * Counts activities between onStart and onStop; when it drops to zero the app is marked as in
     * background.
     */
    private int startedActivities;
    private LocalVideoServer localVideoServer;

    public MyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                         long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is stored before the inits below, so code they reach can already call
        // getInstance.
        instance = this;
        Application app = getApplication();
        app.registerActivityLifecycleCallbacks(this);
        AppStateTracker.init(app);
        sharedPrefs = PreferenceHelper.getInstance(app);
        // The base URL is set before any request can be made, from the host saved in the
        // environment preferences or else the built-in default.
        ApiUrls.setBaseUrl(getApiHost(app));
        // a release build runs in live mode; the environment switch (debug builds) is the other mode
        isLiveMode = !AppBuildConfig.DEBUG;
        // themeMode and setting_theme start equal; isNightMode and isLightTheme read only
        // setting_theme.
        themeMode = setting_theme = sharedPrefs.getInt("setting_theme", 0);
        // Masks the screen-size bits out of screenLayout and treats sizes at or above LARGE as a
        // tablet.
        isTablet = isTabletDevice = (app.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        userId = sharedPrefs.getString("user_id", "");
        showAppGuide = AppVersionUtils.checkVersionInitialized(app);
        // server/LocalVideoServer: NanoHTTPD on :1707 serves the decrypted offline HLS
        try {
            localVideoServer = new LocalVideoServer(app);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Consent is stored as 1 once agreed, so on later launches the device-reading inits run at
        // once. Otherwise they wait until initAfterPrivacyAgreed is called.
        if (sharedPrefs.getNumber("protocl", 0) == 1) {
            initAfterPrivacyAgreed();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (localVideoServer != null) {
            localVideoServer.stop();
        }
    }

    /** The host set in EnvironmentConfigActivity, else the code's own host. */
    public static String getApiHost(Context context) {
        return context.getSharedPreferences(ENV_PREFS, Context.MODE_PRIVATE).getString(KEY_API_HOST, ApiUrls.BASE_URL);
    }

    /** Inits that read device data or talk to SDK servers; WelcomeActivity calls this on consent. */
    public void initAfterPrivacyAgreed() {
        // ANDROID_ID is read only here, after consent, and the same value fills both androidId and
        // deviceId.
        androidId = deviceId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        initChannel();
        CrashHandler.getInstance().init(getApplication());
        LelinkHelper.getInstance(getApplication());
    }

    /**
     * A saved channel takes precedence; an empty or missing one falls back to the channel from
     * AppConfig.
     */
    public void initChannel() {
        channel = sharedPrefs.getString("channel", "");
        if (TextUtils.isEmpty(channel)) {
            channel = AppConfig.getInstance().getChannel();
        }
    }

    public void setInitConfig(InitConfigBean initConfig) {
        this.initConfig = initConfig;
    }

    public void initPolyvConfig(PolyvLiveBean.PolyvData polyvData) {
        // Polyv live SDK config: goes here once the Polyv stand-in is in the build.
    }

    public void initLive() {
        // Polyv live SDK init: goes here once the Polyv stand-in is in the build.
    }

    public Tencent createTencentInstance() {
        return Tencent.createInstance(QQ_APP_ID, getApplication());
    }

    /**
     * Logged in means a non-empty stored token; getIsLogion, isLogin and hasLogged all return this
     * same answer.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public boolean getIsLogion() {
        return isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean hasLogged() {
        return isLoggedIn();
    }

    public String getToken() {
        return sharedPrefs.getString("token", "");
    }

    public void setToken(String token) {
        sharedPrefs.putString("token", token);
    }

    public String getUserId() {
        return userId;
    }

    public String getUser_id() {
        return userId;
    }

    /**
     * Updates the in-memory id and persists it, so the next onCreate reads it back.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        sharedPrefs.putString("user_id", userId);
    }

    public String getUserPhone() {
        return sharedPrefs.getString("user_phone", "");
    }

    /**
     * Writes empty strings rather than removing the keys, so isLoggedIn then sees an empty token
     * and returns false.
     */
    public void clearUser() {
        setToken("");
        setUserId("");
        sharedPrefs.putString("refresh_token", "");
        sharedPrefs.putString("user_phone", "");
    }

    public static MyApplication getAccountManager() {
        return instance;
    }

    /** Ends the session on the server (/user/logout), then clears the user and posts the logged-out state. */
    public void logout(Activity activity) {
        // The activity must implement ErrorHandler, or the cast throws ClassCastException. Both
        // callbacks clear the user and post a logged-out event, so the local session ends even
        // when the server call fails.
        new UserApiImpl((ErrorHandler) activity).getEmptyResultList(new DataCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> data) {
                clearUser();
                EventBus.getDefault().post(new LoginStateEvent(false));
            }

            @Override
            public void onError(int code, String msg) {
                clearUser();
                EventBus.getDefault().post(new LoginStateEvent(false));
            }
        });
    }

    /** True in night mode (the name is the code's own). */
    public static boolean isLightTheme() {
        return setting_theme != 0;
    }

    public static boolean isNightMode() {
        return setting_theme != 0;
    }

    public boolean isTabletMode() {
        return isTablet;
    }

    public boolean isDebugMode() {
        // Checks the installed package's debuggable flag, not AppBuildConfig.DEBUG, which is what
        // isLiveMode uses.
        return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public PreferenceHelper getSharedPrefs() {
        return sharedPrefs;
    }

    /**
     * These Context-style helpers forward to the wrapped Application, because this delegate is not
     * itself a Context.
     */
    public Context getApplicationContext() {
        return getApplication();
    }

    public File getDatabasePath(String name) {
        return getApplication().getDatabasePath(name);
    }

    public ComponentName startService(Intent service) {
        return getApplication().startService(service);
    }

    public ComponentName startForegroundService(Intent service) {
        return getApplication().startForegroundService(service);
    }

    public boolean stopService(Intent service) {
        return getApplication().stopService(service);
    }

    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return getApplication().bindService(service, conn, flags);
    }

    public void unbindService(ServiceConnection conn) {
        getApplication().unbindService(conn);
    }

    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return getApplication().registerReceiver(receiver, filter);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each created activity is added here and removed in onActivityDestroyed, so the list
        // holds the activities not yet destroyed.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Any start means an activity is visible, so the app is no longer in background.
        startedActivities++;
        inBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Holds the most recently resumed activity. It is not cleared on pause, only when that
        // activity is destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrements before comparing. For example, with two started activities, stopping one
        // leaves 1 (foreground), and stopping the second leaves 0, which sets inBackground to
        // true.
        inBackground = --startedActivities == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the current activity only if it is the one being destroyed, so a newer resumed
        // activity is kept.
        activities.remove(activity);
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
