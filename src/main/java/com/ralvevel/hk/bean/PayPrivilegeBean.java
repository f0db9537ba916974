/*
 * A Serializable holder for one paid privilege: three strings (info, title and icon) and an int
 * resource id, each with a plain getter and setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class PayPrivilegeBean implements Serializable {
    private String info;
    /**
     * Being a primitive int, resId reads 0 until set, while the three string fields read null.
     */
    private int resId;
    private String title;
    private String icon;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
