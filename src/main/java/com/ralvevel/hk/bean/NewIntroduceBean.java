/*
 * Pairs one page of StudyrouteBean items with the PageInfo that describes the paging; both stay
 * null until their setters run.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class NewIntroduceBean implements Serializable {
    private List<StudyrouteBean> list;
    private PageInfo pageInfo;

    public List<StudyrouteBean> getList() {
        return list;
    }

    public void setList(List<StudyrouteBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
