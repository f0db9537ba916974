/*
 * Holds one shared map of fields common to every event. These are the library name and version, a
 * client type, the app channel as referrer, the device id as distinct_id, and a fixed event name.
 * The map is filled on first access, and each getParams call stamps the current time and returns
 * that same map.
 */
package com.ralvevel.hk.playerbase.utils.track;

import com.ralvevel.hk.MyApplication;

import java.util.HashMap;

public class EventCommonParams {
    public static final String LIB_NAME = "android";
    public static final String LIB_VERSION = "1.0.0";
    private static EventCommonParams instance;
    private HashMap<String, Object> commonParams = new HashMap<>();

    public static EventCommonParams getInstance() {
        if (instance == null) {
            synchronized (EventCommonParams.class) {
                if (instance == null) {
                    instance = new EventCommonParams();
                    instance.initParams();
                }
            }
        }
        return instance;
    }

    private void initParams() {
        this.commonParams.put("page_title", "");
        this.commonParams.put("url", "");
        // The channel and device id are read from MyApplication's static fields once, at creation,
        // so later changes to them are not picked up.
        this.commonParams.put("referrer", MyApplication.channel);
        this.commonParams.put("distinct_id", MyApplication.deviceId);
        this.commonParams.put("lib", "android");
        this.commonParams.put("client_type", 1);
        this.commonParams.put("lib_version", "1.0.0");
        // Every event merged with this map carries this event name unless the caller's own fields
        // are overwritten later.
        this.commonParams.put("event_name", "play_video_progress");
    }

    public HashMap<String, Object> getParams() {
        // Milliseconds are converted to whole seconds by integer division, so 12345 ms becomes 12.
        this.commonParams.put("time", Long.valueOf(System.currentTimeMillis() / 1000));
        return this.commonParams;
    }
}
