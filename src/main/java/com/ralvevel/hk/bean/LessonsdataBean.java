/*
 * Holds three text fields about a lesson, a summary, an application direction and the groups it
 * suits, with plain getters and setters; it implements Serializable so instances can be written
 * with Java serialization.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class LessonsdataBean implements Serializable{
    private String  summary;
    private String  application_direction;
    private String suitable_for_groups;

    public String getApplication_direction() {
        return application_direction;
    }

    public String getSuitable_for_groups() {
        return suitable_for_groups;
    }

    public String getSummary() {
        return summary;
    }

    public void setApplication_direction(String application_direction) {
        this.application_direction = application_direction;
    }

    public void setSuitable_for_groups(String suitable_for_groups) {
        this.suitable_for_groups = suitable_for_groups;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
