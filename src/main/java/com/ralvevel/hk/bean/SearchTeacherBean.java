/*
 * Holds the result of a teacher search: a list of class filters and a list of teacher rows. Each
 * row is a TeacherListBean with profile text, counts and a follow flag. The getters hand back the
 * stored list objects themselves, so changes a caller makes to a returned list show up in this
 * bean.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class SearchTeacherBean implements Serializable {
    private List<FiltrateChildrenBean> class_list;
    private List<TeacherListBean> teacher_list;

    public List<FiltrateChildrenBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<FiltrateChildrenBean> class_list) {
        this.class_list = class_list;
    }

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public void setTeacher_list(List<TeacherListBean> teacher_list) {
        this.teacher_list = teacher_list;
    }

    /**
     * Nested types must be Serializable too, because serializing the outer bean also writes every
     * TeacherListBean held in teacher_list.
     */
    public static class TeacherListBean implements Serializable {
        private String avator;
        /**
         * curriculum_num and follow are Strings, so numeric sorting or arithmetic on them needs
         * parsing first.
         */
        private String curriculum_num;
        private String follow;
        /**
         * is_follow is an int, so it reads 0 on a new object until it is set.
         */
        private int is_follow;
        private String name;
        private String teacher_id;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getCurriculum_num() {
            return curriculum_num;
        }

        public void setCurriculum_num(String curriculum_num) {
            this.curriculum_num = curriculum_num;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }
    }
}
