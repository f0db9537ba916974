package com.ralvevel.hk.bean;

public class ChatRoomResultBean {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
