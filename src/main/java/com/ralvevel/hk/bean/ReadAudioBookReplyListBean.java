package com.ralvevel.hk.bean;

import java.util.List;

public class ReadAudioBookReplyListBean {
    private List<Object> list;
    private PageInfo pageInfo;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
