/*
 * Holds a url String with int imageheight and imagewidth, each defaulting to 0, so unset
 * dimensions read as 0 rather than as missing.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class UpyunResultBean implements Serializable {
    private String url;
    private int imageheight;
    private int imagewidth;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImageheight() {
        return imageheight;
    }

    public void setImageheight(int imageheight) {
        this.imageheight = imageheight;
    }

    public int getImagewidth() {
        return imagewidth;
    }

    public void setImagewidth(int imagewidth) {
        this.imagewidth = imagewidth;
    }
}
