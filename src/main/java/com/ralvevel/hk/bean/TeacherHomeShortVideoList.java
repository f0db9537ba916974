package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TeacherHomeShortVideoList implements Serializable {
    private List<ShortVideoBean.ListsBean> lists;
    private int pageCount;

    public List<ShortVideoBean.ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ShortVideoBean.ListsBean> lists) {
        this.lists = lists;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
