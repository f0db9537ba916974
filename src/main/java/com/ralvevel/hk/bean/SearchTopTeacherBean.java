/*
 * Holds a top-teacher search result: a class_list string plus a list of courses. Each course is a
 * CourseListBean with cover, title, price and teacher display data, keyed by video_id. No method
 * computes or validates anything. Values are stored and returned as given, and fields left unset
 * stay null, or false in the case of now_price.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchTopTeacherBean implements Serializable {
    /**
     * Here class_list is a single String, unlike the field of the same name in SearchTeacherBean,
     * which is a list of FiltrateChildrenBean.
     */
    private String class_list;
    private List<CourseListBean> course_list;

    public String getClass_list() {
        return class_list;
    }

    public void setClass_list(String class_list) {
        this.class_list = class_list;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    public static class CourseListBean implements Serializable {
        private String avator;
        private String cover_url;
        private String name;
        /**
         * now_price is a boolean, so its getter follows the isX form rather than getX; it is false
         * until set.
         */
        private boolean now_price;
        private String price;
        private String title;
        private String video_id;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isNow_price() {
            return now_price;
        }

        public void setNow_price(boolean now_price) {
            this.now_price = now_price;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
