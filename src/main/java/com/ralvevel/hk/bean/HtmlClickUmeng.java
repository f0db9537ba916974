package com.ralvevel.hk.bean;

public class HtmlClickUmeng {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
