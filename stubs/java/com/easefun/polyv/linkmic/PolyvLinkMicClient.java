// Stands in for Polyv's PolyvLinkMicClient: holds the link-mic SDK's app id and secret (no Polyv service is reached here).
package com.easefun.polyv.linkmic;

public class PolyvLinkMicClient {
    private static final PolyvLinkMicClient instance = new PolyvLinkMicClient();

    private String appId;
    private String appSecret;

    public static PolyvLinkMicClient getInstance() {
        return instance;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
