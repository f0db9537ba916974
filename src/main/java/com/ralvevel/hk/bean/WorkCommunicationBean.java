/*
 * Carries one page of posts with total_page for paging. Each ListBean row holds the author, post
 * data, like state, counters and an embedded list of CommentBean entries. CommentBean adds nothing
 * to the type it extends, so any change to that parent type also changes these comments.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class WorkCommunicationBean implements Serializable {
    private List<ListBean> list;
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
        private String avator;
        /**
         * The embedded comment list is separate from comment_total. Nothing ties the list's size
         * to that count, so the total shown should come from comment_total rather than
         * comment.size().
         */
        private List<CommentBean> comment;
        private String comment_total;
        private String cover;
        /**
         * created_at is kept as a String with no parsing, so its format is whatever was stored.
         */
        private String created_at;
        private String describle;
        /**
         * is_like and thumbs are independent fields, and the bean never adjusts one from the
         * other. For example, setting is_like from 0 to 1 leaves thumbs at "7" until
         * setThumbs("8") is also called.
         */
        private int is_like;
        private String study_num;
        private String task_id;
        private String thumbs;
        /**
         * uid and task_id are Strings, so matching a row against a given id needs equals rather
         * than ==.
         */
        private String uid;
        private String username;
        private int vip_class;

        public String getAvator() {
            return avator;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public void setComment(List<CommentBean> comment) {
            this.comment = comment;
        }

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

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getDescrible() {
            return describle;
        }

        public void setDescrible(String describle) {
            this.describle = describle;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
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

        public int getVip_class() {
            return vip_class;
        }

        public void setVip_class(int vip_class) {
            this.vip_class = vip_class;
        }

        /** The same fields as a recent reply of CommunityListBean. */
        public static class CommentBean extends CommunityListBean.ListBean.RecentlyRepliesBean {
        }
    }
}
