/*
 * Holds a list of count-and-date rows, each a nested ListBean; both levels are serializable, and
 * every row field is a String read and written through getters and setters with no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class StudyChatBean implements Serializable {
    /**
     * Null until setList is called; the list reference is stored as given, so later changes to it
     * show through getList.
     */
    private List<StudyChatBean.ListBean> list;

    public List<StudyChatBean.ListBean> getList() {
        return list;
    }

    public void setList(List<StudyChatBean.ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * Kept as a String, so any numeric use must parse it first.
         */
        private String count;
        private String date;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
