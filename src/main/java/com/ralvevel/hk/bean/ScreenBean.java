package com.ralvevel.hk.bean;

import java.util.List;

public class ScreenBean {
    private List<Object> device;

    public List<Object> getDevice() {
        return device;
    }

    public void setDevice(List<Object> device) {
        this.device = device;
    }
}
