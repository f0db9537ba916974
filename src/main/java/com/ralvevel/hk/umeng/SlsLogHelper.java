/*
 * Builds analytics records and sends them to the cloud log service. Each public method creates a
 * LogGroup from the fixed string android and the client IP. It fills one Log with shared fields
 * from buildCommonParams, or buildDeviceParams for logAppEvent, then adds its own fields and
 * passes the group and a log store name to sendLog. sendLog posts through AliyunLogManager's
 * client, or has the manager fetch a token first when no client exists. A failed post clears the
 * stored ak and triggers a token refresh, but that group is not resent.
 */
package com.ralvevel.hk.umeng;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.LogException;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.utils.AppConstants;
import com.ralvevel.hk.utils.PreferenceHelper;
import com.ralvevel.hk.utils.carsh.DeviceInfo;

import com.ralvevel.hk.framework.Logger;

/**
 * 埋点统一入口：公共参数由本类注入，调用方只需传入业务参数。
 */
public class SlsLogHelper {

    // ==================== 公共参数注入 ====================

    /**
     * 注入日志共享的公共参数。
     * 包含：设备、用户、版本、渠道、机型等维度。
     */
    private static com.aliyun.sls.android.sdk.model.Log buildCommonParams(Context context) {
        com.aliyun.sls.android.sdk.model.Log params = new com.aliyun.sls.android.sdk.model.Log();

        // 平台：10 手机，11 平板
        boolean isTablet = MyApplication.getInstance().isTablet;
        params.PutContent("platform", isTablet ? "11" : "10");
        params.PutContent("device_number", MyApplication.deviceNumber);

        // 用户 ID：未登录为 "0"
        String userId = "0";
        MyApplication application = MyApplication.getInstance();
        if (application.isLoggedIn()) {
            userId = application.getUserId();
        }
        // Login state is read again here and decides user_type independently of the uid chosen
        // above.
        boolean isLogin = MyApplication.getInstance().isLoggedIn();
        // A missing vip_type reads as 0, which the mapping below treats like a non-VIP value.
        int vipType = PreferenceHelper.getInstance(context).getInt("vip_type" , 0);
        // 用户类型：1 未登录，2 非 VIP 登录用户，30 VIP 用户
        if(isLogin){
            // Trace: logged in with stored 0 or -1 gives 2; logged in with any other value, say 3,
            // gives 30; logged out gives 1 whatever is stored.
            if (vipType == 0 || vipType == -1) {
                vipType = 2;
            }else {
                vipType = 30;
            }

        }else {
            vipType=1;
        }

        params.PutContent("user_type", vipType+"");

        params.PutContent("uid", userId);
        // api_version is a literal here and does not follow the app's build settings.
        params.PutContent("api_version", "2.42.2");
        // The device's Android SDK level as text, e.g. 33 becomes "33".
        params.PutContent("app_api", Build.VERSION.SDK_INT + "");
        params.PutContent("channel", MyApplication.channel);
        params.PutContent("sys_model", DeviceInfo.getModel());
        params.PutContent("device_brand", DeviceInfo.getBrand());
        return params;
    }

    /**
     * 设备标识类公共参数（app_log 专用）。
     */
    private static com.aliyun.sls.android.sdk.model.Log buildDeviceParams() {
        com.aliyun.sls.android.sdk.model.Log params = new com.aliyun.sls.android.sdk.model.Log();
        params.PutContent("app_type", "1");
        boolean isTablet = MyApplication.getInstance().isTablet;
        params.PutContent("is_tablet", isTablet ? "1" : "0");
        // Whole seconds since the epoch: 12345678 ms becomes "12345".
        params.PutContent("current_time", System.currentTimeMillis() / 1000 + "");
        params.PutContent("device_id", AppConstants.ANDROID_ID);
        return params;
    }

    // ==================== 公开埋点方法 ====================

    /**
     * 按钮点击埋点
     */
    public static void logButtonClick(Context context, String btnId, String btnType) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("btn_id", btnId);
        params.PutContent("btn_type", btnType);
        logGroup.PutLog(params);
        sendLog("app-btn-click-record", logGroup);
    }

    /**
     * 按钮点击埋点（带额外分类）
     */
    public static void logButtonClickWithType(Context context, String btnId, String btnType, int extraType) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("btn_id", btnId);
        params.PutContent("btn_type", btnType);
        // The int is sent as its decimal text, e.g. 5 becomes "5".
        params.PutContent("extra_type", extraType + "");
        logGroup.PutLog(params);
        sendLog("app-btn-click-record", logGroup);
    }

    /**
     * 兴趣标签埋点
     */
    public static void logInterestTag(Context context, String tagsNum) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("tags_num", tagsNum);
        logGroup.PutLog(params);
        sendLog("app-interest-log", logGroup);
    }

    /**
     * 短视频标记埋点
     */
    public static void logShortVideoTag(Context context, String flag) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("flag", flag);
        logGroup.PutLog(params);
        sendLog("app_short_video_tag_statistics", logGroup);
    }

    /**
     * 书籍统计埋点
     */
    public static void logBookStatistics(Context context, String bookId, String courseId, String flag) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        // Null or empty ids become "0", so both id fields are always present; flag is sent exactly
        // as given.
        params.PutContent("book_id", TextUtils.isEmpty(bookId) ? "0" : bookId);
        params.PutContent("course_id", TextUtils.isEmpty(courseId) ? "0" : courseId);
        params.PutContent("flag", flag);
        logGroup.PutLog(params);
        sendLog("app_book_statistics", logGroup);
    }

    /**
     * 构建崩溃信息日志（不发送）
     */
    public static void logCrash(Context context, String crashInfo, String threadInfo, String dumpsysInfo, String isCrash) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("crash_info", crashInfo);
        params.PutContent("thread_info", threadInfo);
        params.PutContent("dumpsys_info", dumpsysInfo);
        params.PutContent("isCrash", isCrash);
        logGroup.PutLog(params);
    }

    /**
     * 错误日志上报
     */
    public static void logError(Context context, String code, String message) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        // Common fields are built before this check, so a rejected call still reads login and
        // preference state. An empty code or message sends nothing.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(message)) {
            return;
        }
        params.PutContent("code", code);
        params.PutContent("message", message);
        logGroup.PutLog(params);
        sendLog("app_error_log", logGroup);
    }

    /**
     * 支付成功埋点
     */
    public static void logPaySuccess(Context context, String buttonId, String orderId, String price) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        params.PutContent("button_id", buttonId);
        params.PutContent("order_id", orderId);
        params.PutContent("price", price);
        logGroup.PutLog(params);
        sendLog("app_pay_success_track", logGroup);
    }

    /**
     * 应用事件埋点（app_log）
     */
    public static void logAppEvent(Context context, String point) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        // Only device fields are used here, so this record has no uid, platform or user_type;
        // user_id is added below instead.
        com.aliyun.sls.android.sdk.model.Log params = buildDeviceParams();
        // Returning on null or empty also guards the substring call below, which would throw on an
        // empty string.
        if (TextUtils.isEmpty(point)) {
            return;
        }
        params.PutContent("point", point);
        // "0" when the code starts with c or C, e.g. C0701002, and "1" otherwise, e.g. U1101.
        String pointType =point.substring(0,1).toLowerCase().startsWith("c")?"0":"1";
        params.PutContent("point_type", pointType);
        MyApplication application = MyApplication.getInstance();
        // Same "0" fallback for logged-out users as buildCommonParams uses.
        String userId = application.isLoggedIn() ? application.getUserId() : "0";
        params.PutContent("user_id", userId);
        logGroup.PutLog(params);
        sendLog("app_log", logGroup);
    }

    /**
     * 短视频播放时间上报
     */
    public static void logShortVideoPlayTime(Context context, String vid, String playTime) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        // Both values must be non-empty, otherwise the method returns without sending.
        if (TextUtils.isEmpty(vid) || TextUtils.isEmpty(playTime)) {
            return;
        }
        params.PutContent("vid", vid);
        params.PutContent("play_time", playTime);
        logGroup.PutLog(params);
        sendLog("app_short_video_play_time", logGroup);
    }

    /**
     * 短视频播放埋点
     */
    public static void logShortVideoPlay(Context context, String vid) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        params.PutContent("vid", vid);
        logGroup.PutLog(params);
        sendLog("app_play_short_video", logGroup);
    }

    /**
     * 通用点击埋点
     */
    public static void logClickRecord(Context context, String identify) {
        com.aliyun.sls.android.sdk.model.LogGroup logGroup = buildLogGroup();
        com.aliyun.sls.android.sdk.model.Log params = buildCommonParams(context);
        // Like the play methods, an empty identify returns after the common fields were already
        // built.
        if (TextUtils.isEmpty(identify)) {
            return;
        }
        params.PutContent("identify", identify);
        logGroup.PutLog(params);
        sendLog("app-click-record", logGroup);
    }

    // ==================== 内部工具方法 ====================

    /**
     * 统一构建日志组
     */
    public static com.aliyun.sls.android.sdk.model.LogGroup buildLogGroup() {
        // A null or empty CLIENT_IP is replaced by the literal " no ip " with its spaces, so the
        // group's second value is never empty.
        String eachIp = TextUtils.isEmpty(AppConstants.CLIENT_IP) ? " no ip " : AppConstants.CLIENT_IP;
        return new com.aliyun.sls.android.sdk.model.LogGroup("android", eachIp);
    }

    /**
     * 发送日志：无客户端时先获取 Token，发送失败时清空 ak 并刷新 Token
     */
    public static void sendLog(final String logStore, final com.aliyun.sls.android.sdk.model.LogGroup logGroup) {
        final Context context = MyApplication.getInstance().getApplication();
        AliyunLogManager manager = AliyunLogManager.getInstance(context);
        com.aliyun.sls.android.sdk.LOGClient client = manager.getClient();
        // No client exists until a token fetch succeeds. The group goes to the manager, which
        // sends it after storing the token or loses it if the fetch fails.
        if (client == null) {
            manager.fetchTokenAndSend(logStore, logGroup);
            return;
        }
        try {
            // Asynchronous post into the fixed project "huke" under the given log store; the
            // outcome arrives on one of the two callbacks below.
            client.asyncPostLog(new com.aliyun.sls.android.sdk.request.PostLogRequest("huke", logStore, logGroup), new com.aliyun.sls.android.sdk.core.callback.CompletedCallback<com.aliyun.sls.android.sdk.request.PostLogRequest, com.aliyun.sls.android.sdk.result.PostLogResult>() {
                @Override
                public void onFailure(com.aliyun.sls.android.sdk.request.PostLogRequest request, LogException exception) {
                    // Clearing ak and refreshing builds a new client for later sends. The failed
                    // group itself is only written to the local log and never retried.
                    PreferenceHelper.getInstance(context).putString("ak", "");
                    AliyunLogManager.getInstance(context).refreshToken();
                    Logger.log("aliYun-push-onFailure" + logGroup.toString());
                }

                @Override
                public void onSuccess(com.aliyun.sls.android.sdk.request.PostLogRequest request, com.aliyun.sls.android.sdk.result.PostLogResult result) {
                    // request may be null here, so the store name is logged only when a request
                    // exists.
                    if (request != null) {
                        Logger.log("aliYun-push-onSuccess " + request.mLogStoreName);
                    } else {
                        Logger.log("aliYun-push-onSuccess ");
                    }
                }
            });
        } catch (LogException e) {
            // A LogException raised while the post is submitted is only printed, and the group is
            // not sent.
            e.printStackTrace();
        }
    }
}
