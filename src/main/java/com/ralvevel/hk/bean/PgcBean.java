/*
 * Models a course listing page: a course_count string, a notice, a total_page count, a list of
 * CourseListBean entries and a list of TagListBean tags. Each course entry repeats the display and
 * price fields of PayPgcBean, drops its ListBean lines and adds a video_id. Each tag pairs a label
 * with a tag_id. Every method only reads or writes its own field.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class PgcBean implements Serializable {
    /**
     * A String, while total_page is an int, so counting courses and counting pages use different
     * types.
     */
    private String course_count;
    private List<CourseListBean> course_list;
    private String notice;
    private List<TagListBean> tag_list;
    /**
     * Defaults to 0 when unset; a check such as page < getTotal_page() is then false for every
     * page number of 0 or more.
     */
    private int total_page;

    public String getCourse_count() {
        return course_count;
    }

    public void setCourse_count(String course_count) {
        this.course_count = course_count;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseListBean> course_list) {
        this.course_list = course_list;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<TagListBean> tag_list) {
        this.tag_list = tag_list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * One course entry; avator keeps the spelling used in PayPgcBean, and prices are Strings here
     * as well.
     */
    public static class CourseListBean implements Serializable {
        private String avator;
        private String cover_url;
        private String name;
        private String now_price;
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

        public String getNow_price() {
            return now_price;
        }

        public void setNow_price(String now_price) {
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

    /**
     * One tag: tag is the label text and tag_id its id, both Strings.
     */
    public static class TagListBean implements Serializable {
        private String tag;
        private String tag_id;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }
    }
}
