package com.ralvevel.hk.bean;

import java.util.List;

public class TeacherHomeShortVideoList {
    private List<Object> lists;
    private int pageCount;

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
