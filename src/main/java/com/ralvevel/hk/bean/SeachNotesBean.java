/*
 * Pairs a list of NotesListBean.ListBean.NotesBean entries with a PageInfo object. Because it
 * reuses the note type from NotesListBean, entries can move between the two holders without
 * conversion.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SeachNotesBean implements Serializable {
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
