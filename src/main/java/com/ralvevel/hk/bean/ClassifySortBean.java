/*
 * Wraps a sort_lable list of SortLableBean options. Each option has an int id, a lable string and
 * an ischeck flag.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ClassifySortBean implements Serializable {
    private List<ClassifySortBean.SortLableBean> sort_lable;

    public List<ClassifySortBean.SortLableBean> getSort_lable() {
        return sort_lable;
    }

    public void setSort_lable(List<ClassifySortBean.SortLableBean> sort_lable) {
        this.sort_lable = sort_lable;
    }

    public static class SortLableBean implements Serializable {
        /**
         * This starts false and changes only through setIscheck. Every option holds its own flag,
         * so nothing in this class keeps just one option checked.
         */
        private boolean ischeck;
        /**
         * This defaults to 0 when never set.
         */
        private int id;
        private String lable;

        public boolean isIscheck() {
            return ischeck;
        }

        public void setIscheck(boolean ischeck) {
            this.ischeck = ischeck;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLable() {
            return lable;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }
    }
}
