/*
 * Carries a page of child comments as ShortVideoCommentBaseBean items, together with business_code
 * and business_message and the page and pageCount counters. Fields are plain and pass through
 * getters and setters unchanged.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class ShortVideoChildCommentBean {

    private List<ShortVideoCommentBaseBean> lists;
    /**
     * business_code, page and pageCount are ints that read 0 until set, so an unset bean cannot be
     * told apart from one where they were set to 0.
     */
    private int business_code;
    private String business_message;

    private int page;

    private int pageCount;

    public int getBusiness_code() {
        return business_code;
    }

    public String getBusiness_message() {
        return business_message;
    }

    public List<ShortVideoCommentBaseBean> getLists() {
        return lists;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBusiness_code(int business_code) {
        this.business_code = business_code;
    }

    public void setBusiness_message(String business_message) {
        this.business_message = business_message;
    }

    public void setLists(List<ShortVideoCommentBaseBean> lists) {
        this.lists = lists;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
