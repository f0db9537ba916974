package com.ralvevel.hk.bean.article;

import java.util.List;

public class CollectArticleBean {
    private List<Object> list;
    private int totalPage;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
