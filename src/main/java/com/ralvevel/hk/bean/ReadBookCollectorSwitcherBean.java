package com.ralvevel.hk.bean;

public class ReadBookCollectorSwitcherBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
