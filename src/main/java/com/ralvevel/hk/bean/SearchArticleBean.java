/*
 * Carries one page of article search results: the article list, the filter and sort options
 * offered with it, and page info. It reuses element types from ArticleListBean,
 * SearchRecommendBean and RecommendSearchVideoBean. Each getter and setter simply returns or
 * replaces its field.
 */
package com.ralvevel.hk.bean;

import com.ralvevel.hk.bean.article.ArticleListBean;

import java.util.List;

public class SearchArticleBean {
        private List<FiltrateChildrenBean> filter_list;
        private List<ArticleListBean.ListBean> list;
        private List<SearchRecommendBean.OrderListBean> order_list;
        /**
         * Paging data uses the PageInfo type nested in RecommendSearchVideoBean, the same one
         * SearchSoftwareBean uses.
         */
        private RecommendSearchVideoBean.PageInfo page_info;

        public List<FiltrateChildrenBean> getFilter_list() {
            return filter_list;
        }

        public List<ArticleListBean.ListBean> getList() {
            return list;
        }

        public List<SearchRecommendBean.OrderListBean> getOrder_list() {
            return order_list;
        }

        public RecommendSearchVideoBean.PageInfo getPage_info() {
            return page_info;
        }

        public void setFilter_list(List<FiltrateChildrenBean> filter_list) {
            this.filter_list = filter_list;
        }

        public void setList(List<ArticleListBean.ListBean> list) {
            this.list = list;
        }

        public void setOrder_list(List<SearchRecommendBean.OrderListBean> order_list) {
            this.order_list = order_list;
        }

        public void setPage_info(RecommendSearchVideoBean.PageInfo page_info) {
            this.page_info = page_info;
        }
}
