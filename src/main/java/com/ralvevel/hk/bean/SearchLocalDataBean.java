package com.ralvevel.hk.bean;

public class SearchLocalDataBean {
    private String search;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
