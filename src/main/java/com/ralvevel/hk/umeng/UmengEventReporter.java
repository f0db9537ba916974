package com.ralvevel.hk.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventReporter {

    /** 普通事件统计 */
    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        logging.Logger.info("UMLog : " + eventId);
    }

    /** 带参数的事件统计 */
    public static void reportEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
