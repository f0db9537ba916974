/*
 * Holds one tab of a training calendar: title and date text, a full date, open and start flags, a
 * state value, a gray flag and a training id. It implements Serializable, so an instance can be
 * written with Java serialization. Every field is a String, int or boolean, and each serializes
 * directly. Fields declared between methods behave the same as ones at the top.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class TrainingTabBean implements Serializable {

    private int state;
    private boolean isgray;

    @Override
    public String toString() {
        // Only title and date appear in the text; for title "A" and date "5" it gives
        // TrainingTabBean{title='A', date='5'}, and a null title prints as title='null'.
        return "TrainingTabBean{" +
                "title='" + title + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * The is prefix added to the field name isgray gives isIsgray; it returns false until set.
     */
    public boolean isIsgray() {
        return isgray;
    }

    public void setIsgray(boolean isgray) {
        this.isgray = isgray;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private String title;
    private String date;
    private String full_date;
    private int is_open;
    private int is_start;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFull_date() {
        return full_date;
    }

    public void setFull_date(String full_date) {
        this.full_date = full_date;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getIs_start() {
        return is_start;
    }

    public void setIs_start(int is_start) {
        this.is_start = is_start;
    }

    /**
     * trainingId is an independent String, null until set; nothing links it to title or date.
     */
    private String trainingId;

    public String getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(String trainingId) {
        this.trainingId = trainingId;
    }
}
