/*
 * Holds a single url string in a serializable holder. The value stays null until setUrl is called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class Base64picBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
