/*
 * Has the same shape as BaseLiveBean, except that the third string field is title rather than
 * video_titel. All three fields stay null until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class BaseReplayVideoBean implements Serializable {
    private String course_id;
    private String id;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
