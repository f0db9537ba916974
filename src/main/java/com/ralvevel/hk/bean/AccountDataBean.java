/*
 * Holds an account's bind states for three services, a job string, a phone string and a kf_url
 * wrapped in H5HandleBean, each with a plain getter and setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class AccountDataBean implements Serializable {
    /**
     * The three bind fields are ints rather than booleans, so callers compare numbers; each reads
     * 0 until set.
     */
    private int is_bind_qq;
    private int is_bind_wechat;
    private int is_bind_weibo;
    private String job;
    private H5HandleBean kf_url;
    private String phone;

    public int getIs_bind_qq() {
        return is_bind_qq;
    }

    public void setIs_bind_qq(int is_bind_qq) {
        this.is_bind_qq = is_bind_qq;
    }

    public int getIs_bind_wechat() {
        return is_bind_wechat;
    }

    public void setIs_bind_wechat(int is_bind_wechat) {
        this.is_bind_wechat = is_bind_wechat;
    }

    public int getIs_bind_weibo() {
        return is_bind_weibo;
    }

    public void setIs_bind_weibo(int is_bind_weibo) {
        this.is_bind_weibo = is_bind_weibo;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public H5HandleBean getKf_url() {
        return kf_url;
    }

    public void setKf_url(H5HandleBean kf_url) {
        this.kf_url = kf_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
