/*
 * Extends BusinessBean with a ClassifyBannerInfo, a page of items and a PageInfo. The items reuse
 * the nested type CareerListBean.FullListBean.ListBean, so any change to that nested type changes
 * what this list holds.
 */
package com.ralvevel.hk.bean;

import java.util.List;

/**
 * 职业路径的实体类
 */

public class ClassCareerPathBean extends BusinessBean {
    private ClassifyBannerInfo bannerInfo;
    private List<CareerListBean.FullListBean.ListBean> list;
    private PageInfo pageInfo;

    public ClassifyBannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(ClassifyBannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public List<CareerListBean.FullListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<CareerListBean.FullListBean.ListBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
