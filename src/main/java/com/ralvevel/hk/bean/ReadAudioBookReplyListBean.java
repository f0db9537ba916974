package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ReadAudioBookReplyListBean implements Serializable {
    private List<BookBaseBean> list;
    private PageInfo pageInfo;

    public List<BookBaseBean> getList() {
        return list;
    }

    public void setList(List<BookBaseBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
