/*
 * Holds one entry of a series directory: its video_id, title, video_type and an is_study flag,
 * with plain getters and setters and no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SeriesdirBean implements Serializable {
    private String video_id;
    /**
     * is_study is an int and reads 0 on an object where it was never set.
     */
    private int is_study;
    private String title;
    private String video_type;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public int getIs_study() {
        return is_study;
    }

    public void setIs_study(int is_study) {
        this.is_study = is_study;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
}
