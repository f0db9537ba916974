package com.ralvevel.hk.bean;

public class ServerPhoneBean {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
