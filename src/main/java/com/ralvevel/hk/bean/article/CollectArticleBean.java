/*
 * Holds a page of collected articles: rows of the same ArticleListBean.ListBean type as the
 * article list, plus a page count, with no tags and no update count.
 */
package com.ralvevel.hk.bean.article;

import java.io.Serializable;

import java.util.List;

public class CollectArticleBean implements Serializable {
    private List<ArticleListBean.ListBean> list;
    private int totalPage;

    public List<ArticleListBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ArticleListBean.ListBean> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
