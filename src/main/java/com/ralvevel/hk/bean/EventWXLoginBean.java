/*
 * Carries two id strings, openid and unionid, and a login flag that defaults to false. All three
 * are held as serializable mutable data.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class EventWXLoginBean implements Serializable {
    private String openid;
    private String unionid;
    private boolean login;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
