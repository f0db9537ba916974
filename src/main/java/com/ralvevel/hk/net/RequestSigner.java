/*
 * Builds the extra headers for an outgoing OkHttp request taken from an interceptor chain.
 * buildSignedRequest copies the request and adds three kinds of header: a sign and nonce-str pair
 * derived from the form field names, an encrypted sign-info value of device identifiers, and fixed
 * client headers. Identifiers, channel, theme and login state are read from MyApplication as each
 * request passes through.
 */
package com.ralvevel.hk.net;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.download.AesCipher;
import com.ralvevel.hk.utils.file.FileHashUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;

public class RequestSigner {

    private static void addSignInfo(Request.Builder newBuilder) {
        String signInfo = buildDeviceInfoJson();
        // The header is left out when buildDeviceInfoJson returns "", which happens when no
        // identifier is set or encryption throws or yields nothing.
        if (!TextUtils.isEmpty(signInfo)) {
            newBuilder.addHeader("sign-info", signInfo);
        }
    }

    private static void addSignature(Request request, Request.Builder newBuilder) {
        Map<String, String> param = new LinkedHashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i < formBody.size(); i++) {
                param.put(formBody.name(i), formBody.value(i));
            }
        }
        param.put("device-num", "device-num");

        Map<String, String> stringTreeMap = FileHashUtils.sortKeys(param);
        String nonceStr = FileHashUtils.randomString(8);
        String strA = "";
        // Each key adds key=nonce&, e.g. keys a and b with nonce N give a=N&b=N&, in the order
        // that sortKeys returns.
        for (String key : stringTreeMap.keySet()) {
            strA = strA + key + "=" + nonceStr + "&";
        }
        String sign = FileHashUtils.md5Chars(FileHashUtils.md5Chars(strA) + "");
        newBuilder.addHeader("sign", sign);
        //参与签名的随机字符串
        newBuilder.addHeader("nonce-str", nonceStr);
    }

    /**
     * Collects up to three identifiers, encodes them as JSON with Gson and encrypts the text with
     * AesCipher, returning the cipher text or "" on an empty map or a failure.
     */
    public static String buildDeviceInfoJson() {
        Map<String, String> deviceInfo = new HashMap<>();

        if (!TextUtils.isEmpty(MyApplication.cachedNickname)) {
            deviceInfo.put("imei", MyApplication.cachedNickname);
        }

        if (!TextUtils.isEmpty(MyApplication.oaid)) {
            deviceInfo.put("oaid", MyApplication.oaid);
        }

        if (!TextUtils.isEmpty(MyApplication.androidId)) {
            // A 16-character androidId other than all zeros is sent as device-num; any other
            // non-empty androidId is replaced by deviceId, and with no androidId the entry is left
            // out.
            if(MyApplication.androidId.length() == 16 && !"0000000000000000".equals(MyApplication.androidId)) {
                deviceInfo.put("device-num", MyApplication.androidId);
            }else{
                deviceInfo.put("device-num", MyApplication.deviceId);
            }
        }

        String encryptedData = "";

        try {
            if(deviceInfo.size() > 0){
                String data = new Gson().toJson(deviceInfo);
                encryptedData = AesCipher.encrypt(data, "");
                AesCipher.decrypt("", "");
                if (!TextUtils.isEmpty(encryptedData)) {
                    return encryptedData;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns a builder, so the caller still has to build it; the sign is computed first and
     * depends only on form field names, never on the headers added after it.
     */
    public static Request.Builder buildSignedRequest(Interceptor.Chain chain) {
        Request request = chain.request();
        Request.Builder newBuilder = chain.request().newBuilder();

        addSignature(request, newBuilder);
        addSignInfo(newBuilder);
        String app_api_level;
        app_api_level = Build.VERSION.SDK_INT + "";
        newBuilder.addHeader("app-type", "1");
        newBuilder.addHeader("api-version", "2.42.2");
        newBuilder.addHeader("app-api", "" + app_api_level);
        newBuilder.addHeader("is-tablet",MyApplication.getInstance().isTablet  ? "1" : "0");
        if (!TextUtils.isEmpty(MyApplication.channel)) {
            newBuilder.addHeader("channel", MyApplication.channel);
        }
        if (MyApplication.getInstance().isLoggedIn()) {
            newBuilder.addHeader("Authorization", MyApplication.getInstance().getToken());
        }
        newBuilder.addHeader("is-night", MyApplication.isLightTheme() ? "1" : "0");

        return newBuilder;
    }

}
