/*
 * Serializable holder of three Strings, cert_img_url, id and name, each null until set and stored
 * without validation.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class StudyOverBean implements Serializable {
    /**
     * No URL format is checked here.
     */
    private String cert_img_url;
    private String id;
    private String name;

    public String getCert_img_url() {
        return cert_img_url;
    }

    public void setCert_img_url(String cert_img_url) {
        this.cert_img_url = cert_img_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
