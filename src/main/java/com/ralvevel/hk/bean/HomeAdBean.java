/*
 * Describes one ad as an id, an image URL, an int is_show value and an H5HandleBean redirect, and
 * implements Serializable.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class HomeAdBean implements Serializable {
    private String ad_id;
    private String img_url;
    private int is_show;
    /**
     * Serializing this object also writes redirect_package, so unless that field is null its
     * H5HandleBean must be serializable or writeObject throws NotSerializableException.
     */
    private H5HandleBean redirect_package;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public H5HandleBean getRedirect_package() {
        return redirect_package;
    }

    public void setRedirect_package(H5HandleBean redirect_package) {
        this.redirect_package = redirect_package;
    }
}
