/*
 * Builds a new header map on each call: the auth token, fixed app type and API version, tablet,
 * channel and theme flags, and a device-info string from RequestSigner.
 */
package com.ralvevel.hk.utils.file;

import android.content.Context;
import android.text.TextUtils;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.net.RequestSigner;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

    public static Map<String, String> buildHeaders(Context context) {
        String sign_info;
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", MyApplication.getInstance().getToken());
        headers.put("app-type", "1");
        headers.put("api-version", "2.42.2");
        headers.put("is-tablet", MyApplication.getInstance().isTabletMode() ? "1" : "0");
        headers.put("channel", MyApplication.channel);
        // is-night carries isLightTheme's result as 1 or 0.
        boolean b = MyApplication.isLightTheme();
        String string = !b ? "0" : "1";
        headers.put("is-night",string);

        sign_info = RequestSigner.buildDeviceInfoJson();
        // sign-info is left out when the built string is null or empty.
        if (!TextUtils.isEmpty(sign_info)) headers.put("sign-info",sign_info);
        return headers;
    }
}
