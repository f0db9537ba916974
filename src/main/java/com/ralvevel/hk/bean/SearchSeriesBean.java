/*
 * Holds one page of series search results: filter options, the matching series, sort options and
 * paging data, with the nested SeriesListBean describing each series row. Every member is a plain
 * field with a getter and setter, and no method checks or derives anything, so unset lists stay
 * null rather than empty. The class is Serializable but declares no serialVersionUID, so its
 * serialized form depends on its fields; adding, removing or retyping a field can stop earlier
 * stored instances from being read back.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchSeriesBean implements Serializable {
    private List<FiltrateChildrenBean> filter_list;
    private List<SeriesListBean> list;
    /**
     * Declared with the fully qualified java.util.List, which is the same type as the imported
     * List used by the other fields.
     */
    private java.util.List<SearchRecommendBean.OrderListBean> order_list;
    private PageInfo page_info;

    public List<FiltrateChildrenBean> getFilter_list() {
        return filter_list;
    }

    public void setFilter_list(List<FiltrateChildrenBean> filter_list) {
        this.filter_list = filter_list;
    }

    public List<SeriesListBean> getList() {
        return list;
    }

    public void setList(List<SeriesListBean> list) {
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

    public static class SeriesListBean implements Serializable {
        private String cover_image_url;
        private String title;
        private String video_id;
        private String video_total;

        public String getCover_image_url() {
            return cover_image_url;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_total() {
            return video_total;
        }

        public void setVideo_total(String video_total) {
            this.video_total = video_total;
        }
    }
}
