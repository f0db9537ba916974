/*
 * The outer class has no fields of its own and only serves as a namespace for TeacherListBean,
 * which holds avator, curriculum_num, follow, is_follow and name.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SearchCourseBean implements Serializable {

    public static class TeacherListBean implements Serializable {
        private String avator;
        private String curriculum_num;
        /**
         * follow is a String while is_follow is an int that is 0 on a new instance. The two are
         * set independently, and nothing keeps them consistent.
         * SearchRecommendBean.TeacherMatchBean.TeacherBean keeps is_follow as a String, so copying
         * it between the two needs a conversion.
         */
        private String follow;
        private int is_follow;
        private String name;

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
    }
}
