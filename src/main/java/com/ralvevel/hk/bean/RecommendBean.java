package com.ralvevel.hk.bean;

import java.util.List;

public class RecommendBean {
    private List<VideoBean> list;

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }
}
