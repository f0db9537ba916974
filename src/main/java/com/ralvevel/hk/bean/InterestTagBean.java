/*
 * Holds an int column count and a list of ListBean entries, where ListBean adds nothing to
 * SubjectsBean.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class InterestTagBean implements Serializable {
    /**
     * Defaults to 0 when never set, so a caller that divides by it must guard that case.
     */
    private int column;
    private List<ListBean> list;

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** The same fields (id, name) as SubjectsBean. */
    public static class ListBean extends SubjectsBean {
    }
}
