/*
 * Holds one string key in a serializable bean; the key stays null until setKey is called.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class HtmlClickUmeng implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
