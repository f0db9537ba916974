package com.ralvevel.hk.bean;

public class SwitchConfigurationItemBean {
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
