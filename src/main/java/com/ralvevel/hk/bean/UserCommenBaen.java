/*
 * Holds one page of comment rows and total_page, the page count. Each row is a nested ListBean
 * with a uid, username and avator, a comment_id and content, a created_at String, a video_id with
 * its cover_url, and an int is_read flag. All fields are set and read directly without checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class UserCommenBaen implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to 0 until set; nothing here keeps it consistent with list.
     */
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class ListBean implements Serializable {
        private String content;
        /**
         * Defaults to 0, so a row never given setIs_read reads the same as one explicitly set to
         * 0.
         */
        private int is_read;
        private String username;
        private String avator;
        private String comment_id;
        private String cover_url;
        /**
         * A String, so sorting rows by it compares text rather than time unless it is parsed
         * first.
         */
        private String created_at;
        private String uid;
        private String video_id;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
