/*
 * Holds one image URL string, img_url, which stays null until setImg_url runs.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class PicEnlargeBean implements Serializable {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
