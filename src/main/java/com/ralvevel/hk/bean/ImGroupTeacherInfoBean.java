/*
 * Carries one String, teacher_id, which stays null until setTeacher_id stores a value.
 */
package com.ralvevel.hk.bean;

public class ImGroupTeacherInfoBean {
    private String teacher_id;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
