/*
 * Holds a class_type string, a video_url string and an int is_paly that reads 0 until set, each
 * with a plain getter and setter; nothing here checks or converts them.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class AudioPlayBean implements Serializable {
    private String class_type;
    private int is_paly;
    private String video_url;

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public int getIs_paly() {
        return is_paly;
    }

    public void setIs_paly(int is_paly) {
        this.is_paly = is_paly;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
