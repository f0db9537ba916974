/*
 * Serializable holder of one teacher's avator, name, title, teacher_id and an int is_follow;
 * setters store values as given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class TeacherinfoBean implements Serializable {
    private String avator;
    /**
     * Defaults to 0, so an instance never populated reads as 0 rather than null.
     */
    private int is_follow;
    private String name;
    private String teacher_id;
    private String title;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
