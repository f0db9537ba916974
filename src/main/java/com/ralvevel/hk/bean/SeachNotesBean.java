package com.ralvevel.hk.bean;

import java.util.List;

public class SeachNotesBean {
    private List<NotesListBean.ListBean.NotesBean> list;
    private PageInfo pageInfo;

    public List<NotesListBean.ListBean.NotesBean> getList() {
        return list;
    }

    public void setList(List<NotesListBean.ListBean.NotesBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
