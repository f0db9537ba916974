/*
 * Holds a training history view: a work entry with share data, task records, today's course video
 * and three day-level status strings. Gson, imported here for @SerializedName, matches JSON keys
 * to field names. TodayCourseBean uses that annotation to receive the "class" key. Everything else
 * is plain getters and setters that store references unchanged. Nested beans and strings stay null
 * until set, so callers must null-check before descending into myWork, taskRecords or todayCourse.
 */
package com.ralvevel.hk.bean;

import com.google.gson.annotations.SerializedName;

public class TrainingHistoryDetailBean {

    private MyWorkBean myWork;
    /**
     * status, todayCompleted and todayDate are Strings, not ints or booleans, so callers compare
     * or parse their text; nothing here checks their format.
     */
    private String status;
    /**
     * Nothing here creates a TrainingTaskRecordsBean, so getTaskRecords returns null until
     * setTaskRecords is called.
     */
    private TrainingTaskRecordsBean taskRecords;
    private String todayCompleted;
    private TodayCourseBean todayCourse;
    private String todayDate;

    public MyWorkBean getMyWork() {
        return myWork;
    }

    public String getStatus() {
        return status;
    }

    public TrainingTaskRecordsBean getTaskRecords() {
        return taskRecords;
    }

    public String getTodayCompleted() {
        return todayCompleted;
    }

    public TodayCourseBean getTodayCourse() {
        return todayCourse;
    }

    public String getTodayDate() {
        return todayDate;
    }

    public void setMyWork(MyWorkBean myWork) {
        this.myWork = myWork;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskRecords(TrainingTaskRecordsBean taskRecords) {
        this.taskRecords = taskRecords;
    }

    public void setTodayCompleted(String todayCompleted) {
        this.todayCompleted = todayCompleted;
    }

    public void setTodayCourse(TodayCourseBean todayCourse) {
        this.todayCourse = todayCourse;
    }

    public void setTodayDate(String todayDate) {
        this.todayDate = todayDate;
    }

    /**
     * Pairs a URL string with share data; the two are set independently and either may be null.
     */
    public static class MyWorkBean {

        private String myWorkH5Url;
        private ShareDataBean shareData;

        public String getMyWorkH5Url() {
            return myWorkH5Url;
        }

        public ShareDataBean getShareData() {
            return shareData;
        }

        public void setMyWorkH5Url(String myWorkH5Url) {
            this.myWorkH5Url = myWorkH5Url;
        }

        public void setShareData(ShareDataBean shareData) {
            this.shareData = shareData;
        }

    }

    /**
     * canPlay is the only int field and reads 0 when unset, while every other field is a String
     * that stays null.
     */
    public static class TodayCourseBean {
        // "class" is a Java keyword, so the JSON key is mapped onto classX
        @SerializedName("class")
        private String classX;
        private String teacher_id;
        private String video_application;
        private String video_titel;
        private String video_id;
        /**
         * video_duration and opened_at are Strings with no parsing here, so their units and format
         * are whatever the source supplies.
         */
        private String video_duration;
        private String video_play;
        private String video_url;
        private String opened_at;
        private String img_cover_url;
        private String viedeo_difficulty;
        private String img_cover_url_big;
        private int canPlay;

        public int getCanPlay() {
            return canPlay;
        }

        /**
         * Returns the value Gson read from the "class" key, or null if that key was absent.
         */
        public String getClassX() {
            return classX;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public String getOpened_at() {
            return opened_at;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public String getVideo_application() {
            return video_application;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_play() {
            return video_play;
        }

        public String getVideo_titel() {
            return video_titel;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setCanPlay(int canPlay) {
            this.canPlay = canPlay;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public void setOpened_at(String opened_at) {
            this.opened_at = opened_at;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }

    }
}
