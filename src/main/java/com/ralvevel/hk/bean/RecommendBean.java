/*
 * Wraps a list of VideoBean items with no paging data; the list stays null until setList runs.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class RecommendBean implements Serializable {
    private List<VideoBean> list;

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }
}
