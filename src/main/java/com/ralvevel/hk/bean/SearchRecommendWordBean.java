/*
 * Carries one untyped list of recommended search words; callers must cast each element themselves.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchRecommendWordBean implements Serializable {
    private List<Object> lists;

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }
}
