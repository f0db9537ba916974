/*
 * Holds one page of videos: a ListBean list and a PageInfo. Each ListBean carries a cover string,
 * a title, a video_id and an int number, and every accessor only reads or writes its field.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class NotesVideoBean implements Serializable {
    private List<ListBean> list;
    private PageInfo pageInfo;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * One video row; video_id is a String, the same type that NotesListBean's note entries use for
     * their video_id.
     */
    public static class ListBean implements Serializable {
        private String cover;
        /**
         * Reads as 0 when never set.
         */
        private int number;
        private String title;
        private String video_id;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
