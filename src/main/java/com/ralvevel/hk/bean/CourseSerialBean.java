/*
 * Groups two lists, lesson_class and lesson_list. The getters and setters hand the same list
 * reference back and forth, with no null check or copy.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class CourseSerialBean {
    private String sss;
    private List<LessonclassBean> lesson_class;
    private List<LessonlistBean> lesson_list;

    public List<LessonclassBean> getLesson_class() {
        return lesson_class;
    }

    public void setLesson_class(List<LessonclassBean> lesson_class) {
        this.lesson_class = lesson_class;
    }

    public List<LessonlistBean> getLesson_list() {
        return lesson_list;
    }

    public void setLesson_list(List<LessonlistBean> lesson_list) {
        this.lesson_list = lesson_list;
    }
}
