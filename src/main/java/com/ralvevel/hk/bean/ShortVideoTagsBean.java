package com.ralvevel.hk.bean;

import java.util.List;

public class ShortVideoTagsBean {
    private List<ShortVideoTagsBean.TagBean> lists;

    public List<ShortVideoTagsBean.TagBean> getLists() {
        return lists;
    }

    public void setLists(List<ShortVideoTagsBean.TagBean> lists) {
        this.lists = lists;
    }

    public static class TagBean {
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
