/*
 * Holds one lesson list entry as seven plain String fields with getters and setters, all null
 * until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class LessonlistBean implements Serializable {
    private String cover;
    /**
     * lesson_total and watch_nums are both Strings. Integer.parseInt throws NumberFormatException
     * on null or on text such as "1.2k", so numeric use must handle that.
     */
    private String lesson_total;
    private String title;
    /**
     * Kept as raw text with no check on its value.
     */
    private String update_status;
    private String video_id;
    private String watch_nums;
    private String summary;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getLesson_total() {
        return lesson_total;
    }

    public void setLesson_total(String lesson_total) {
        this.lesson_total = lesson_total;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(String update_status) {
        this.update_status = update_status;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getWatch_nums() {
        return watch_nums;
    }

    public void setWatch_nums(String watch_nums) {
        this.watch_nums = watch_nums;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
