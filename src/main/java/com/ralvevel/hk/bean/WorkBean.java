/*
 * Describes one work entry with its cover, title, counters, task id and the author's avator,
 * username and vip_class. It is the row type of UserHomeWorkBean's list.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class WorkBean implements Serializable {
    /**
     * comment_total, study_num and thumbs are Strings, so bumping a count means parsing and
     * writing back. For example, Integer.parseInt("41") + 1 is stored as "42" through the setter.
     */
    private String comment_total;
    private String cover;
    private String study_num;
    private String task_id;
    private String thumbs;
    private String title;
    private String avator;
    private String username;
    /**
     * vip_class is an int and reads 0 when it was never set.
     */
    private int vip_class;

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStudy_num() {
        return study_num;
    }

    public void setStudy_num(String study_num) {
        this.study_num = study_num;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVip_class() {
        return vip_class;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }
}
