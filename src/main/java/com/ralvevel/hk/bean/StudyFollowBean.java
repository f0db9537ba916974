/*
 * Pairs two lists, Teacher rows and Video rows, as one serializable value. Each nested class is a
 * plain holder: its setters store values unchecked and its getters return them, so nulls and empty
 * strings pass through unchanged. Identifiers such as teacher_id, video_id and
 * live_catalog_small_id are kept as Strings, while Teacher.status is the only int.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class StudyFollowBean implements Serializable {
    /**
     * Both lists start null and are stored by reference, so callers must check for null before
     * iterating.
     */
    private List<Teacher> teacher;
    private List<Video> video;

    public List<Teacher> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<Teacher> teacher) {
        this.teacher = teacher;
    }

    public List<Video> getVideo() {
        return video;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    /**
     * One teacher entry; its fields start null except status, which reads 0 until set because an
     * int has no null state.
     */
    public static class Teacher implements Serializable {
        private String avator;
        private String live_catalog_small_id;
        private String name;
        private int status;
        private String teacher_id;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getLive_catalog_small_id() {
            return live_catalog_small_id;
        }

        public void setLive_catalog_small_id(String live_catalog_small_id) {
            this.live_catalog_small_id = live_catalog_small_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }
    }

    /**
     * Carries teacher_name and teacher_avator fields of its own, separate from any Teacher row in
     * the sibling list; nothing here links a Video to a Teacher.
     */
    public static class Video implements Serializable {
        private String img_cover_url;
        private String teacher_avator;
        private String teacher_name;
        private String title;
        private String video_id;

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getTeacher_avator() {
            return teacher_avator;
        }

        public void setTeacher_avator(String teacher_avator) {
            this.teacher_avator = teacher_avator;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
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
