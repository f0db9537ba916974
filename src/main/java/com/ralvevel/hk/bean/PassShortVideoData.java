/*
 * Bundles the state handed over for short-video viewing: an already-loaded list of
 * ShortVideoBean.ListsBean items, a page, a pass type, a position, and optional tag and teacher
 * ids. Because it is Serializable, every element in from_classify_data must be serializable too.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PassShortVideoData implements Serializable {
    /**
     * The ArrayList is kept by reference. Changes the caller makes to it after setting are visible
     * here.
     */
    private ArrayList<ShortVideoBean.ListsBean> from_classify_data;
    private int page;
    private int pass_type;
    /**
     * Nothing checks positon against the list size or the page, so out-of-range values are stored
     * unchanged.
     */
    private int positon;
    private String tag_id;    //标签id
    private String teacher_id;    //讲师的uid
    public ArrayList<ShortVideoBean.ListsBean> getFrom_classify_data() {
        return from_classify_data;
    }

    public int getPage() {
        return page;
    }

    public int getPass_type() {
        return pass_type;
    }

    public int getPositon() {
        return positon;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setFrom_classify_data(ArrayList<ShortVideoBean.ListsBean> from_classify_data) {
        this.from_classify_data = from_classify_data;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPass_type(int pass_type) {
        this.pass_type = pass_type;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }
}
