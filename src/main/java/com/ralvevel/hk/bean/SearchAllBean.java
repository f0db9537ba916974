/*
 * Combines a list of VideoBean entries with a list of TeacherListBean entries, where each teacher
 * carries an is_follow int, a teacher_id and a video_list.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchAllBean implements Serializable {
    private List<VideoBean> list;
    private List<TeacherListBean> teacher_list;

    public List<VideoBean> getList() {
        return list;
    }

    public void setList(List<VideoBean> list) {
        this.list = list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    /**
     * This is a different type from SearchCourseBean.TeacherListBean even though both share the
     * simple name, so import or qualify the one you mean.
     */
    public static class TeacherListBean implements Serializable {
        private int is_follow;
        private String teacher_id;
        /**
         * Elements are typed Object, so readers must check and cast each one. Nothing here fixes
         * their type.
         */
        private List<Object> video_list;

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public List<Object> getVideo_list() {
            return video_list;
        }

        public void setVideo_list(List<Object> video_list) {
            this.video_list = video_list;
        }
    }
}
