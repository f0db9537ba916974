package com.ralvevel.hk.bean;

public class LifelongVipBean {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
