package com.ralvevel.hk.bean;

import java.util.List;

public class AmwayWallListBean {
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
