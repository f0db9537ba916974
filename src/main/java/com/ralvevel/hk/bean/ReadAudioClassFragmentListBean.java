/*
 * Pairs one page of BookBean items with its PageInfo; the same shape as
 * ReadAudioCollectedListBean, with BookBean in place of BookBaseBean.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ReadAudioClassFragmentListBean implements Serializable {
    private List<BookBean> list;
    private PageInfo pageInfo;

    public List<BookBean> getList() {
        return list;
    }

    public void setList(List<BookBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
