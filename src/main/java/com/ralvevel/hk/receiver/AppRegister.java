/*
 * Registers the app with the WeChat SDK on any broadcast it receives, creating an IWXAPI with no
 * app id and then registering the fixed id string; the intent itself is ignored.
 */
package com.ralvevel.hk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null, false);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
    }
}
