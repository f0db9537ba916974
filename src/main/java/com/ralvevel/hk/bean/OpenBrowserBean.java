/*
 * Holds a single web_url string, which is null until set.
 */
package com.ralvevel.hk.bean;

public class OpenBrowserBean {

    private String web_url;

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
