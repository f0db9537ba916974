/*
 * Holds a list of short-video tags, each TagBean pairing a String id with its tag text; the outer
 * class only stores and returns that list.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ShortVideoTagsBean implements Serializable {
    private List<ShortVideoTagsBean.TagBean> lists;

    public List<ShortVideoTagsBean.TagBean> getLists() {
        return lists;
    }

    public void setLists(List<ShortVideoTagsBean.TagBean> lists) {
        this.lists = lists;
    }

    public static class TagBean implements Serializable {
        /**
         * id is a String here, so comparing ids needs equals rather than ==.
         */
        private String id;
        private String tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
