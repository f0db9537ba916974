/*
 * Holds one page of short-video comments as a list of ShortVideoCommentBaseBean plus a pageCount
 * int, which reads 0 when never set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ShortVideoCommentBean implements Serializable {
    private List<ShortVideoCommentBaseBean> lists;
    private int pageCount;

    public List<ShortVideoCommentBaseBean> getLists() {
        return lists;
    }

    public void setLists(List<ShortVideoCommentBaseBean> lists) {
        this.lists = lists;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
