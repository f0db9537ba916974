/*
 * Wraps one result string, which stays null until setResult is called, with no parsing or checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ChatRoomResultBean implements Serializable {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
