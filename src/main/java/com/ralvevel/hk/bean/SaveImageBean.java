/*
 * Holds a single image_url string, stored and returned unchanged. It is null until setImage_url is
 * called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SaveImageBean implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
