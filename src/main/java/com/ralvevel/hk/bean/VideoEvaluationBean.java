package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class VideoEvaluationBean implements Serializable {
    private List<Object> list;
    private int total_page;
    private String work_pictures;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public String getWork_pictures() {
        return work_pictures;
    }

    public void setWork_pictures(String work_pictures) {
        this.work_pictures = work_pictures;
    }
}
