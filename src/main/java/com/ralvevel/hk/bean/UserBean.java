/*
 * Holds one user's session and profile values: access and refresh token Strings, token expiry,
 * avator, id, phone, username, vip_class and out_line. All setters store values unchecked, and int
 * fields read 0 until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
    /**
     * Both tokens are plain non-transient fields of a Serializable class, so Java serialization of
     * an instance writes them along with the rest of the state.
     */
    private String access_token;
    /**
     * Stored as an int, so values above 2147483647 cannot be held, and 0 is both the unset default
     * and a possible value.
     */
    private int access_token_expire_at;
    private String avator;
    private String id;
    private String phone;
    private String refresh_token;
    private String username;
    /**
     * Defaults to 0; no range is checked when it is set.
     */
    private int vip_class;
    private int out_line;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getAccess_token_expire_at() {
        return access_token_expire_at;
    }

    public void setAccess_token_expire_at(int access_token_expire_at) {
        this.access_token_expire_at = access_token_expire_at;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVip_class() {
        return vip_class;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public int getOut_line() {
        return out_line;
    }

    public void setOut_line(int out_line) {
        this.out_line = out_line;
    }
}
