/*
 * Wraps a list of tag entries, each with a class_id, a name and a check flag, as mutable
 * serializable data.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class GuessYouLikeRecommendedTagsBean implements Serializable {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private String class_id;
        private String name;
        /**
         * Starts false, and setIs_check changes the entry in place. Because getList returns the
         * bean's own list, toggles made through it stay in this bean.
         */
        private boolean is_check;

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIs_check() {
            return is_check;
        }

        public void setIs_check(boolean is_check) {
            this.is_check = is_check;
        }
    }
}
