/*
 * Holds two independent lists, studyingList and tagList, each null until its setter runs.
 * StudyingListBean rows carry a career id, course count, cover, total studied and title, all as
 * strings. TagListBean rows carry an id, a name and a mutable checked flag.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CareerPathHeadBean implements Serializable {
    private List<StudyingListBean> studyingList;
    private List<TagListBean> tagList;

    public List<StudyingListBean> getStudyingList() {
        return studyingList;
    }

    public void setStudyingList(List<StudyingListBean> studyingList) {
        this.studyingList = studyingList;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Has the same career_id, course_number, cover and title fields as the ListBean rows of
     * CareerListBean. It has studied_total in place of chapter_number, description and
     * study_number.
     */
    public static class StudyingListBean implements Serializable {
        private String career_id;
        private String course_number;
        private String cover;
        /**
         * This is text, not a number, so it must be parsed before any arithmetic.
         */
        private String studied_total;
        private String title;

        public String getCareer_id() {
            return career_id;
        }

        public void setCareer_id(String career_id) {
            this.career_id = career_id;
        }

        public String getCourse_number() {
            return course_number;
        }

        public void setCourse_number(String course_number) {
            this.course_number = course_number;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getStudied_total() {
            return studied_total;
        }

        public void setStudied_total(String studied_total) {
            this.studied_total = studied_total;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TagListBean implements Serializable {
        private String id;
        private String name;
        /**
         * This starts false and changes only through setChecked. Each TagListBean keeps its own
         * flag, so checking one row leaves the others as they were. Keeping a single row checked
         * is up to the caller.
         */
        private boolean checked;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
