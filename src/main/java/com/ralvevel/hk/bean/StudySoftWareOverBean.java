/*
 * Groups a date, software_name and username with a list of VideoBean entries in one serializable
 * value; all fields are set and read directly with no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class StudySoftWareOverBean implements Serializable {
    /**
     * A String, so no parsing or time zone handling happens in this class.
     */
    private String date;
    private String software_name;
    private String username;
    /**
     * The list reference is stored and returned as given; it is null until setVideo_list is
     * called.
     */
    private List<VideoBean> video_list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSoftware_name() {
        return software_name;
    }

    public void setSoftware_name(String software_name) {
        this.software_name = software_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public List<VideoBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoBean> video_list) {
        this.video_list = video_list;
    }
}
