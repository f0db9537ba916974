/*
 * Adds to BusinessBean's code and message a list of HomeBean.RecommendVideoBean items, which stays
 * null until setList is called.
 */
package com.ralvevel.hk.bean;

import java.util.List;

/**
 * 换一批数据需要的类
 */

public class ChangeABatchVideoBean extends BusinessBean {
    //推荐视频列表
    private List<HomeBean.RecommendVideoBean> list;

    public List<HomeBean.RecommendVideoBean> getList() {
        return list;
    }

    public void setList(List<HomeBean.RecommendVideoBean> list) {
        this.list = list;
    }

}
