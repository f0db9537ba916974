package com.ralvevel.hk.bean;

import java.util.List;

public class LiveUrlBean {
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
