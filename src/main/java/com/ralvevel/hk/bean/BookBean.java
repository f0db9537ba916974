/*
 * Holds one book entry: ids, cover, short introduction, time and title as strings, is_free and
 * is_recommend as ints, and listen_number as a string. Each field has a plain getter and setter
 * with no validation. So Strings start null and the two ints start at 0 until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class BookBean implements Serializable {
    private String book_id;
    private String course_id;
    private String cover;
    /**
     * Both is_free and is_recommend are ints, so any value passes through setIs_free and
     * setIs_recommend unchecked.
     */
    private int is_free;
    private int is_recommend;
    /**
     * This is stored as text. Integer.parseInt("120") gives 120, but a null or a value such as
     * "1.2k" throws NumberFormatException, so callers must catch or check first.
     */
    private String listen_number;
    private String short_introduce;
    private String time;
    private String title;

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getListen_number() {
        return listen_number;
    }

    public void setListen_number(String listen_number) {
        this.listen_number = listen_number;
    }

    public String getShort_introduce() {
        return short_introduce;
    }

    public void setShort_introduce(String short_introduce) {
        this.short_introduce = short_introduce;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
