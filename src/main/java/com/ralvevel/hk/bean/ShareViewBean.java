/*
 * Describes one share target by id, name, shareType and appName; unlike most beans here its fields
 * use camelCase names. The int fields id and shareType read 0 until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ShareViewBean implements Serializable {
    private int id;
    private String name;
    private int shareType;
    private String appName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
