/*
 * Holds one page of FollowBean entries plus total_page, an int that stays 0 until set; each
 * FollowBean carries display strings, a teacher_id, a nested list of VideoBean items and an
 * isfollow flag.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class MyFollowBean implements Serializable {
    private List<FollowBean> list;
    private int total_page;

    public List<FollowBean> getList() {
        return list;
    }

    public void setList(List<FollowBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class FollowBean implements Serializable {
        /**
         * The field is spelled avator and its accessors getAvator and setAvator follow that
         * spelling, so renaming the field means renaming both methods.
         */
        private String avator;
        private String name;
        private String tags;
        private String teacher_id;
        /**
         * VideoBean is declared elsewhere; with Java serialization each non-null element must also
         * be Serializable.
         */
        private List<VideoBean> video_list;
        /**
         * false until setIsfollow runs; the getter is isIsfollow because the field name already
         * starts with is.
         */
        private boolean isfollow;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public List<VideoBean> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<VideoBean> video_list) {
            this.video_list = video_list;
        }

        public boolean isIsfollow() {
            return isfollow;
        }

        public void setIsfollow(boolean isfollow) {
            this.isfollow = isfollow;
        }
    }
}
