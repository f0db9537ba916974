/*
 * Carries the commenting user's username and avator strings, stored and returned as given; either
 * stays null until its setter is called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ShortVideoUserCommentBean implements Serializable {
    private String username;
    private String avator;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
