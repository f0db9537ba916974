/*
 * Carries one page of course rows together with a PageInfo paging object. Every row field,
 * including the counts and rate, is a String, so the bean does no numeric checking.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ValueCourseBean implements Serializable {
    private List<ListBean> list;
    /**
     * page_info is null until set, so paging code must check it before reading from it.
     */
    private PageInfo page_info;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    public static class ListBean implements Serializable {
        /**
         * course_num, doc_count and rate stay text. Sorting rows by them as Strings puts "10"
         * before "9", so numeric ordering needs parsing first.
         */
        private String course_num;
        private String cover;
        private String doc_count;
        private String id;
        private String rate;
        private String title;

        public String getCourse_num() {
            return course_num;
        }

        public void setCourse_num(String course_num) {
            this.course_num = course_num;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getDoc_count() {
            return doc_count;
        }

        public void setDoc_count(String doc_count) {
            this.doc_count = doc_count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
