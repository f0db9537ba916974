/*
 * Gathers the fields of a book entry (book_id, course_id, cover, short_introduce, time, title)
 * into one flat serializable holder. It also holds the fields of a comment (avatar, comment_id,
 * content, created_at, rate, reply_id, uid, username), plus a read value and a selection flag.
 * Every field has a plain getter and setter with no checks. So Strings start null, is_read starts
 * at 0 and is_select starts false.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class BookBaseBean implements Serializable {
    private String book_id;
    private String course_id;
    private String cover;
    private String short_introduce;
    private String time;
    private String title;
    private String avatar;
    /**
     * Nothing ties these comment fields to the book fields above. Each field is set on its own and
     * stays null if never set, so a reader must null-check whichever group it uses.
     */
    private String comment_id;
    private String content;
    private String created_at;
    /**
     * This is an int rather than a boolean, so setIs_read accepts any value. Code that reads it as
     * a flag must decide how to treat values other than 0 and 1.
     */
    private int is_read;
    private String rate;
    private String reply_id;
    private String uid;
    private String username;
    /**
     * This is mutable on the instance through setIs_select. Its getter is isIs_select, which is
     * the bean-style is prefix added to the field name.
     */
    private boolean is_select;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
