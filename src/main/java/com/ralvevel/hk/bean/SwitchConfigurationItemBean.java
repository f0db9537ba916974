package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SwitchConfigurationItemBean implements Serializable {
    private boolean status;

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
