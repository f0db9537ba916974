/*
 * Handles JPush broadcasts by action. Registration and received notifications are only logged.
 * Custom messages may route into an in-app page, and opened notifications route to the page
 * described in the push. Both routing paths parse the EXTRA JSON, read an H5HandleBean from a
 * nested JSON string with Gson, and launch it through H5JumpHelper with FLAG_ACTIVITY_NEW_TASK.
 * The custom-message path shares state with MyApplication: h5Handled records whether a jump was
 * started, and when the app is not in the foreground the bean is queued in H5HandleCache instead.
 */
package com.ralvevel.hk.server;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.H5HandleBean;
import com.ralvevel.hk.controller.login.ADActivity;
import com.ralvevel.hk.controller.login.WelcomeActivity;
import com.ralvevel.hk.umeng.SlsLogHelper;
import com.ralvevel.hk.utils.H5HandleCache;
import com.ralvevel.hk.utils.H5JumpHelper;

import java.util.Iterator;
import java.util.List;

import com.ralvevel.hk.framework.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    private NotificationManager notificationManager;
    /**
     * Read by the delayed jump in openCustomNotification, so it holds the context from the latest
     * onReceive on this instance.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        this.mContext = context;
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Logger.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的自定义消息");
            openCustomNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Logger.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }

    }


    /**
     * 打开自定义通知
     *
     * @param context
     * @param bundle
     */
    private void openCustomNotification(Context context, Bundle bundle) {
        // This path reads the key JP_data, while openNotification reads JP_Data. getString throws
        // when the key is missing, and the catch below swallows the exception.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        Logger.d(TAG, "json=" + extra);
        // Reset before parsing, so every early return (wrong target, queued bean, parse failure)
        // leaves it false. It becomes true only once a jump is started.
        MyApplication.h5Handled=false;
        try {
            JSONObject extraData = new JSONObject(extra);
            String h5ParamsInNoti = extraData.getString("JP_data");//获取推送的h5参数


            H5HandleBean h5HandleBean = new Gson().fromJson(h5ParamsInNoti, H5HandleBean.class);

            String className = h5HandleBean.getClass_name();
            // Only this target class is handled; others return without queuing. A missing
            // class_name throws here and lands in the catch.
            if(!className.equals("com.ralvevel.hk.controller.user.MyNotificationActivity")){//只处理目标页面-我的消息
                return;
            }
            Activity currentTopActivity = MyApplication.getInstance().getCurrentActivity();
            // Queued rather than opened when there is no current activity, the app is in the
            // background, or the top activity is WelcomeActivity or ADActivity.
            if (currentTopActivity == null || MyApplication.inBackground || currentTopActivity.getClass() == WelcomeActivity.class || currentTopActivity.getClass() == ADActivity.class) {//未启动或已退到后台
                H5HandleCache.getH5HandleList().add(h5HandleBean);
            } else {

                List<H5HandleBean.ListBean> list = h5HandleBean.getList();


                // Set when any parameter named achieve_id has the string value 19, 20 or 21. For
                // example, a list holding achieve_id with value 20 takes the delayed branch.
                boolean isAchievementData = false;//是否是奖励成就包含的参数，其id分别为"19","20","21"
                for(int i=0;i<list.size();i++){
                    H5HandleBean.ListBean param = list.get(i);
                    if(param!=null){
                        String paramName = param.getParameter_name();
                        String paramId = param.getValue();
                        if("achieve_id".equals(paramName) &&("19".equals(paramId) || "20".equals(paramId) || "21".equals(paramId))){
                            isAchievementData = true;
                        }
                    }
                }

                if(isAchievementData){
                    // The Handler is bound to the calling thread's looper. The jump, and the
                    // h5Handled flag, happen 10000 ms (10 s) later, using mContext.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            H5JumpHelper.startActivityWithFlags(mContext,h5HandleBean,Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.h5Handled=true;
                        }
                    }, 10000);
                }else {
                    H5JumpHelper.startActivityWithFlags(mContext,h5HandleBean,Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.h5Handled=true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void openNotification(Context context, Bundle bundle) {
        String myExtras = bundle.getString("cn.jpush.android.EXTRA");
        Logger.i(TAG, "json=" + myExtras);
        try {
            JSONObject myExtrasJsonObject = new JSONObject(myExtras);
            // optString gives an empty string when the key is missing, and Gson returns null for
            // empty input. That null bean is passed to H5JumpHelper and then dereferenced at
            // getPush_type, which ends in the catch below.
            String jPData = myExtrasJsonObject.optString("JP_Data");
            H5HandleBean h5HandleBean = new Gson().fromJson(jPData, H5HandleBean.class);


            H5JumpHelper.startActivityWithFlags(context, h5HandleBean, Intent.FLAG_ACTIVITY_NEW_TASK);
            int push_type=h5HandleBean.getPush_type();
            // A push_type of 0 skips logging; any other value is logged as a click together with
            // that type.
            if(push_type!=0){
                SlsLogHelper.logButtonClickWithType(context, "13", "3", push_type);
            }
        } catch (Exception e) {
            Logger.i(TAG, "Unexpected: extras is not a valid json", e);
            return;
        }


    }



    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a text dump of every extra. The notification id is read as an int and the
        // connection flag as a boolean. EXTRA is expanded into one line per JSON key and skipped
        // with a warning when empty. All other keys use their generic value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.w(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Logs the title, alert text and extras only. Nothing is shown to the user or opened.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        Logger.d(TAG, " title : " + bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        Logger.d(TAG, "message : " + bundle.getString("cn.jpush.android.ALERT"));
        Logger.d(TAG, "extras : " + bundle.getString("cn.jpush.android.EXTRA"));


    }
}
