/*
 * One page of VideoBean entries plus pageCount, the page total as an int; pageCount defaults to 0
 * and lists to null until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TeacherHomeListBean implements Serializable {
    private List<VideoBean> lists;
    private int pageCount;

    public List<VideoBean> getLists() {
        return lists;
    }

    public void setLists(List<VideoBean> lists) {
        this.lists = lists;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
