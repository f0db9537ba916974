/*
 * Holds a login result as three strings: access_token, expires_in and openid. expires_in is text,
 * not a number, so any expiry arithmetic must parse it first, and nothing here records when the
 * token was received.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class QQLoginInfo implements Serializable {
    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
