// Stands in for Polyv's PolyvLiveSDKClient: holds the live SDK's app id and secret (no Polyv service is reached here).
package com.easefun.polyv.cloudclass.config;

public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient instance = new PolyvLiveSDKClient();

    private String appId;
    private String appSecret;

    public static PolyvLiveSDKClient getInstance() {
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
