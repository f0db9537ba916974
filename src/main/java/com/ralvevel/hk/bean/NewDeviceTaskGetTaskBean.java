/*
 * Plain serializable holder for one task's state: an end time as a long, an integer status and
 * is_show value, and text fields for a description and an hour. Every getter returns its field as
 * last set; unset ints and the long read as 0, and unset strings as null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class NewDeviceTaskGetTaskBean implements Serializable {
    private long end_time;
    private int status;
    private String desc;
    private String hour;
    private int is_show;

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }
}
