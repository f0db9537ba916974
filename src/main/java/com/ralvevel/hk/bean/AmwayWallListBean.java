/*
 * Pairs a list of AmwayWallBean entries with a PageInfo; both are null until their setters run,
 * and setList keeps the caller's list itself rather than a copy.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AmwayWallListBean implements Serializable {
    private List<AmwayWallBean> list;
    private PageInfo pageInfo;

    public List<AmwayWallBean> getList() {
        return list;
    }

    public void setList(List<AmwayWallBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
