/*
 * Holds one page of EvaluationBean entries with total_page, plus a separate list of work picture
 * Strings that is not linked to any single entry.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VideoEvaluationBean implements Serializable {
    private List<EvaluationBean> list;
    private int total_page;
    /**
     * work_pictures is null until set, whether or not list has entries.
     */
    private List<String> work_pictures;

    public List<EvaluationBean> getList() {
        return list;
    }

    public void setList(List<EvaluationBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public List<String> getWork_pictures() {
        return work_pictures;
    }

    public void setWork_pictures(List<String> work_pictures) {
        this.work_pictures = work_pictures;
    }
}
