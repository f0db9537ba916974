/*
 * Wraps the single String avator, which stays null until set.
 */
package com.ralvevel.hk.bean;

/**
 * 上传头像的新地址
 */

public class AvatorUrlBean {
    private String avator;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
