// Stands in for QQ connect's QQToken: the app id, open id and access token of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTimeInSecond = expiresIn == null ? 0 : System.currentTimeMillis() / 1000 + Long.parseLong(expiresIn);
    }

    /** A session needs an open id and an unexpired access token. */
    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() / 1000 < expireTimeInSecond;
    }
}
