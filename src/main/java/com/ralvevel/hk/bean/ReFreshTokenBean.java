/*
 * Holds an access token, its expiry and a refresh token. The expiry is an int that reads 0 until
 * set; its unit is not fixed here.
 */
package com.ralvevel.hk.bean;

public class ReFreshTokenBean {
    private String access_token;
    private int access_token_expire_at;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public int getAccess_token_expire_at() {
        return access_token_expire_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAccess_token_expire_at(int access_token_expire_at) {
        this.access_token_expire_at = access_token_expire_at;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
