/*
 * Holds filter entries, BookBean rows, order entries and a PageInfo. The order entries reuse
 * SearchRecommendBean.OrderListBean, so a change to that class also changes what this list holds.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchBookBean implements Serializable {
    private List<FiltrateChildrenBean> filter_list;
    private List<BookBean> list;
    /**
     * The qualified java.util.List names the same type as the imported List, so the two spellings
     * are interchangeable.
     */
    private java.util.List<SearchRecommendBean.OrderListBean> order_list;
    private PageInfo page_info;

    public List<FiltrateChildrenBean> getFilter_list() {
        return filter_list;
    }

    public void setFilter_list(List<FiltrateChildrenBean> filter_list) {
        this.filter_list = filter_list;
    }

    public List<BookBean> getList() {
        return list;
    }

    public void setList(List<BookBean> list) {
        this.list = list;
    }

    public java.util.List<SearchRecommendBean.OrderListBean> getOrder_list() {
        return order_list;
    }

    public void setOrder_list(java.util.List<SearchRecommendBean.OrderListBean> order_list) {
        this.order_list = order_list;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }
}
