/*
 * Wraps one page of WorkBean rows with total_page for paging. The list is null and total_page is 0
 * until set, and the getter returns the stored list itself.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class UserHomeWorkBean implements Serializable {
    private List<WorkBean> list;
    private int total_page;

    public List<WorkBean> getList() {
        return list;
    }

    public void setList(List<WorkBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
