/*
 * Holds a list of SearchBean entries, each wrapping one search string. SearchBean has a getter
 * only, so its value stays null unless filled reflectively, for example by deserialization.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchLocalDataBean implements Serializable {
    private List<SearchBean> search;

    public List<SearchBean> getSearch() {
        return search;
    }

    public void setSearch(List<SearchBean> search) {
        this.search = search;
    }

    public static class SearchBean implements Serializable {
        private String search;

        public String getSearch() {
            return search;
        }
    }
}
