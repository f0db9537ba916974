/*
 * Holds one page of live course rows together with a PageInfo object for paging; each row is a
 * nested Bean. Every row field, including counts such as lesson_num and subscribe_num, is a
 * String, so numeric display or sorting requires parsing first.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class TeacherLiveListBean implements Serializable {
    private List<Bean> list;
    /**
     * Only the PageInfo reference is stored; this class never compares it with the size of list.
     */
    private PageInfo pageInfo;

    public List<Bean> getList() {
        return list;
    }

    public void setList(List<Bean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Identifies a live course by two String ids, live_course_id and live_small_id, kept beside
     * cover and title; no field is validated and all start null.
     */
    public static class Bean implements Serializable {
        private String cover;
        private String lesson_num;
        private String live_course_id;
        private String live_small_id;
        private String subscribe_num;
        private String title;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getLesson_num() {
            return lesson_num;
        }

        public void setLesson_num(String lesson_num) {
            this.lesson_num = lesson_num;
        }

        public String getLive_course_id() {
            return live_course_id;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public String getLive_small_id() {
            return live_small_id;
        }

        public void setLive_small_id(String live_small_id) {
            this.live_small_id = live_small_id;
        }

        public String getSubscribe_num() {
            return subscribe_num;
        }

        public void setSubscribe_num(String subscribe_num) {
            this.subscribe_num = subscribe_num;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
