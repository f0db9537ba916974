/*
 * Holds one page of ReadBookCommentChidrenBean items with a PageInfo; each item in turn carries
 * its own list of reply entries.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ReadAudioCommentBean implements Serializable {
    private List<ReadBookCommentChidrenBean> list;
    private PageInfo pageInfo;

    public List<ReadBookCommentChidrenBean> getList() {
        return list;
    }

    public void setList(List<ReadBookCommentChidrenBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
