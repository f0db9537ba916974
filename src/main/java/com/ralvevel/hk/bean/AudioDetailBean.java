/*
 * Pairs an AudioInfoBean, with a cover_url and title, and a TeacherInfoBean, with avator, name,
 * teacher_id and an int is_follow; each is reachable through getters on the outer class.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class AudioDetailBean implements Serializable {
    private AudioInfoBean audio_info;
    private TeacherInfoBean teacher_info;

    public AudioInfoBean getAudio_info() {
        return audio_info;
    }

    public void setAudio_info(AudioInfoBean audio_info) {
        this.audio_info = audio_info;
    }

    public TeacherInfoBean getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(TeacherInfoBean teacher_info) {
        this.teacher_info = teacher_info;
    }

    /**
     * Offers getters only, so cover_url and title cannot be set through its methods and read null
     * until filled by other means.
     */
    public static class AudioInfoBean implements Serializable {
        private String cover_url;
        private String title;

        public String getCover_url() {
            return cover_url;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class TeacherInfoBean implements Serializable {
        private String avator;
        private String name;
        private String teacher_id;
        private int is_follow;

        public String getAvator() {
            return avator;
        }

        public String getName() {
            return name;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        /**
         * is_follow is the one field here with a setter, so a caller can update this int in place
         * after loading; it reads 0 until set.
         */
        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
