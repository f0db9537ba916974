package com.ralvevel.hk.bean;

import java.util.List;

public class SearchRecommendWordBean {
    private List<Object> lists;

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }
}
