/*
 * Describes interest tags as a two-level tree: list holds top-level ItemBean nodes, each with
 * child Bean tags. checked_tag is a second, separate list of the same ItemBean type. The bean does
 * not keep an entry in checked_tag in step with its node in list, so any matching between the two
 * must go through ids.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class UserInterestLableBean implements Serializable {
    private List<UserInterestLableBean.ItemBean> list;
    private List<UserInterestLableBean.ItemBean> checked_tag;
    /**
     * software_and_video_num is a String, so any count taken from it needs parsing.
     */
    private String software_and_video_num;

    public List<UserInterestLableBean.ItemBean> getList() {
        return list;
    }

    public void setList(List<UserInterestLableBean.ItemBean> list) {
        this.list = list;
    }

    public List<UserInterestLableBean.ItemBean> getChecked_tag() {
        return checked_tag;
    }

    public void setChecked_tag(List<UserInterestLableBean.ItemBean> checked_tag) {
        this.checked_tag = checked_tag;
    }

    public String getSoftware_and_video_num() {
        return software_and_video_num;
    }

    public void setSoftware_and_video_num(String software_and_video_num) {
        this.software_and_video_num = software_and_video_num;
    }

    public static class ItemBean implements Serializable {
        /**
         * children is null on a node that was never given a list, so tree walks must check it
         * before iterating.
         */
        private List<Bean> children;
        private String name;
        private String icon;
        /**
         * ItemBean does not override equals. Two nodes with the same id are therefore different
         * objects to List.contains, and matching must compare ids with equals.
         */
        private String id;

        public List<Bean> getChildren() {
            return children;
        }

        public void setChildren(List<Bean> children) {
            this.children = children;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /** The same fields (id, name, checked) as a tag of CareerPathHeadBean. */
        public static class Bean extends CareerPathHeadBean.TagListBean {
        }
    }
}
