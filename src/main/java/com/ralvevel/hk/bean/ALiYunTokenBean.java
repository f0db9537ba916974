/*
 * Carries an access key id, a key secret and a security token as strings, plus an int statusCode.
 * Each string is null and statusCode is 0 until its setter runs, and no method here checks,
 * combines or clears them.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ALiYunTokenBean implements Serializable {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private int statusCode;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
