/*
 * Carries a single int, page_index, which reads 0 until setPage_index stores another value.
 */
package com.ralvevel.hk.bean;

public class EventSelectPage {
    private int page_index;

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }
}
