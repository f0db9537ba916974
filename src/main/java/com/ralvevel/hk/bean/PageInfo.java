/*
 * Paging figures for list beans: page_total has a getter and a setter, page_size has a getter
 * only, and both default to 0.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private int page_total;
    private int page_size;

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getPage_size() {
        return page_size;
    }
}
