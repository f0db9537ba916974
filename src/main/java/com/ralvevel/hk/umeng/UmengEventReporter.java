/*
 * Sends analytics events through the Umeng MobclickAgent. Every public method ends in one of two
 * calls: the plain event call, which also writes a log line, or the call with parameters, which
 * does not log. The one-value, pay-source and login-source methods build a string map and pass it
 * to the call with parameters.
 */
package com.ralvevel.hk.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventReporter {

    /** 普通事件统计 */
    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        // Only this plain path logs; events sent with parameters go out without a log line.
        com.ralvevel.hk.framework.Logger.info("UMLog : " + eventId);
    }

    /** 带参数的事件统计 */
    public static void reportEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }

    public static void onEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void track(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void onPayEvent(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    public static void report(Context context, String eventId) {
        reportEvent(context, eventId);
    }

    /** An event with one value, e.g. the entry that led to it. */
    public static void report(Context context, String eventId, String value) {
        HashMap<String, String> params = new HashMap<>();
        // The single value always goes under the key "value", so onSourceEvent(ctx, "banner")
        // sends pay_source with {value=banner}.
        params.put("value", value);
        reportEventWithParams(context, eventId, params);
    }

    /** Where the pay page was entered from. */
    public static void onSourceEvent(Context context, String source) {
        report(context, "pay_source", source);
    }

    /** Where and why the login page was opened. */
    public static void onLoginEvent(Context context, String source, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("source", source);
        params.put("type", type);
        reportEventWithParams(context, "login_source", params);
    }
}
