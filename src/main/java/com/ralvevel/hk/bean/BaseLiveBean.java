/*
 * Holds three strings, course_id, id and video_titel. Each has a plain getter and setter, and each
 * stays null until set. No field is checked or derived.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class BaseLiveBean implements Serializable {
    private String course_id;
    private String id;
    private String video_titel;

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo_titel() {
        return video_titel;
    }

    public void setVideo_titel(String video_titel) {
        this.video_titel = video_titel;
    }
}
