// Stands in for Polyv's PolyvVodSDKClient: holds the vod SDK's app id and secret (no Polyv service is reached here).
package com.easefun.polyv.businesssdk.vodplayer;

public class PolyvVodSDKClient {
    private static final PolyvVodSDKClient instance = new PolyvVodSDKClient();

    private String appId;
    private String appSecret;

    public static PolyvVodSDKClient getInstance() {
        return instance;
    }

    public void initConfig(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
