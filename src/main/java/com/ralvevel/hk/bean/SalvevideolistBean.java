/*
 * Holds a title, a video_id string and an is_study int that is 0 on a new instance. All three are
 * stored and returned unchanged, with no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class SalvevideolistBean implements Serializable {
    private String title;
    private int is_study;
    private String video_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_study() {
        return is_study;
    }

    public void setIs_study(int is_study) {
        this.is_study = is_study;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
