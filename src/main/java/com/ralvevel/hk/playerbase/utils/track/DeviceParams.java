/*
 * Builds one shared map of device attributes that is merged into every tracking event. Fixed
 * values are filled once, when the singleton is first created: model, OS version, screen size and
 * a Wi-Fi flag. getParams then refreshes the user id, the carrier name and a network type on each
 * call, and returns the same map every time. The network type is probed at most once per
 * five-second window, using static state shared by all callers.
 */
package com.ralvevel.hk.playerbase.utils.track;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.net.NetworkStatusUtils;
import com.ralvevel.hk.utils.ScreenUtils;

import java.util.HashMap;

public class DeviceParams {
    private static final long NETWORK_CACHE_MS = 5000; // 网络状态缓存5秒
    private static DeviceParams instance;
    private HashMap<String, Object> deviceParams = new HashMap<>();
    /**
     * A start value of 0 makes the first call to getCachedNetworkType always probe, since any
     * current time minus 0 exceeds the window.
     */
    private static long lastNetworkCheckTime = 0;
    private static String cachedNetworkType = "";

    public static DeviceParams getInstance() {
        if (instance == null) {
            synchronized (DeviceParams.class) {
                if (instance == null) {
                    instance = new DeviceParams();
                    instance.initParams();
                }
            }
        }
        return instance;
    }

    /**
     * 获取缓存的网络状态，5秒内不重复检测
     */
    public static String getCachedNetworkType(Context context) {
        long now = System.currentTimeMillis();
        // The comparison is strict. If the last probe ran at 10000 ms, calls at 14000 or 15000
        // return the cached value and a call at 15001 probes again. The timestamp is taken after
        // probing, so the window starts once the checks finish.
        if (now - lastNetworkCheckTime > NETWORK_CACHE_MS) {
            // Wi-Fi is tested first, so a device with both links up reports "wifi".
            if (NetworkStatusUtils.isWifiConnected(context)) {
                cachedNetworkType = "wifi";
            } else if (NetworkStatusUtils.isMobileConnected(context)) {
                cachedNetworkType = "mobile";
            } else {
                cachedNetworkType = "not_connected";
            }
            lastNetworkCheckTime = System.currentTimeMillis();
        }
        return cachedNetworkType;
    }

    private void initParams() {
        MyApplication application = MyApplication.getInstance();
        deviceParams.put("model", Build.MODEL);
        deviceParams.put("os", "Android");
        deviceParams.put("os_version", Build.VERSION.RELEASE);
        deviceParams.put("screen_height", ScreenUtils.getScreenHeight(application.getApplication()));
        deviceParams.put("screen_width", ScreenUtils.getScreenWidth(application.getApplication()));
        // This flag is recorded only at creation and getParams never updates it; the live
        // connection state is in "network_type".
        deviceParams.put("wifi", NetworkStatusUtils.isWifiConnected(application.getApplication()));
        deviceParams.put("browser", "");
        deviceParams.put("browser_version", "");
    }

    public HashMap<String, Object> getParams() {
        MyApplication application = MyApplication.getInstance();
        // Logged-out users get uid 0, and logged-in users get the application's user id.
        deviceParams.put("uid", application.isLoggedIn() ? application.getUserId() : Integer.valueOf(0));
        deviceParams.put("carrier", getCarrierName(application.getApplication()));
        deviceParams.put("network_type", getCachedNetworkType(application.getApplication()));
        // This is the internal map itself, not a copy. Callers that putAll it take a snapshot, but
        // holding the map lets them see later refreshes.
        return deviceParams;
    }

    public String getNetworkType(Context context) {
        if (NetworkStatusUtils.isWifiConnected(context)) {
            return "wifi";
        }
        if (NetworkStatusUtils.isMobileConnected(context)) {
            return "mobile";
        }
        return "not_connected";
    }

    public String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }
}
