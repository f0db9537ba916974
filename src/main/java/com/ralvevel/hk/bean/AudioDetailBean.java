package com.ralvevel.hk.bean;

public class AudioDetailBean {
    private AudioInfo audio_info;
    private TeacherInfo teacher_info;

    public AudioInfo getAudio_info() {
        return audio_info;
    }

    public void setAudio_info(AudioInfo audio_info) {
        this.audio_info = audio_info;
    }

    public TeacherInfo getTeacher_info() {
        return teacher_info;
    }

    public void setTeacher_info(TeacherInfo teacher_info) {
        this.teacher_info = teacher_info;
    }

    public static class AudioInfo {
        private String title;
        private String cover_url;

        public String getTitle() {
            return title;
        }

        public String getCover_url() {
            return cover_url;
        }
    }

    public static class TeacherInfo {
        private String teacher_id;
        private String name;
        private String avator;
        private int is_follow;

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getName() {
            return name;
        }

        public String getAvator() {
            return avator;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
