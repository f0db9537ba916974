/*
 * Holds a list of SearchRecommendBean.VideoListBeanX.ListBean items, with paging in page_info.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class RecommendSearchVideoBean implements Serializable {
    private List<SearchRecommendBean.VideoListBeanX.ListBean> list;
    private PageInfo page_info;

    public List<SearchRecommendBean.VideoListBeanX.ListBean> getList() {
        return list;
    }

    public void setList(List<SearchRecommendBean.VideoListBeanX.ListBean> list) {
        this.list = list;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    /**
     * Inside this class, this nested PageInfo shadows the package's PageInfo, so page_info has
     * only page_total and no page_size, and the two types cannot be assigned to each other.
     */
    public static class PageInfo implements Serializable {
        private int page_total;

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }
    }
}
