/*
 * Holds a url, an author and a title as strings, with two booleans, last_book and next_book. Each
 * field has a plain getter and setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class BookInfo implements Serializable {
    private String url;
    private String author;
    /**
     * Both booleans stay false until set. Their getters use the is prefix, so they are read as
     * isLast_book and isNext_book.
     */
    private boolean last_book;
    private boolean next_book;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public boolean isLast_book() {
        return last_book;
    }

    public void setLast_book(boolean last_book) {
        this.last_book = last_book;
    }

    public boolean isNext_book() {
        return next_book;
    }

    public void setNext_book(boolean next_book) {
        this.next_book = next_book;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
