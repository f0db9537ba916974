/*
 * Holds the detail view of one work post: author fields, description, pictures, like and comment
 * counts, share data, and one page of CommentListBean comments with total_page. Each comment
 * carries its own author and can hold a reply_list of ReplyListBean entries, which gives a
 * two-level thread. Counters are Strings and flags are ints. Nothing keeps is_like, thumbs,
 * comment_total and comment_list in step, so code that adds a comment or toggles a like must
 * update each field it changes.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class WorkCommunicationDetailsBean implements Serializable {
    private String avator;
    private String comment_default;
    /**
     * setComment_list replaces the stored reference. Setting it with another page's comments drops
     * the earlier ones unless the caller merges the lists first.
     */
    private List<CommentListBean> comment_list;
    /**
     * comment_total does not change when comment_list grows. After one comment is appended, the
     * caller must parse it, for example "12" to 12, add 1, and store "13".
     */
    private String comment_total;
    private String created_at;
    private String describle;
    private String evaluate;
    private int is_like;
    /**
     * modify_picture_url and picture are separate Strings that the bean does not relate, so each
     * must be read on its own.
     */
    private String modify_picture_url;
    private String picture;
    /**
     * share_data is null until set. ShareDataBean is the same type that ArticleDetailBean uses for
     * its share data.
     */
    private ShareDataBean share_data;
    private String thumbs;
    private String title;
    /**
     * total_page is 0 until set, so a page check on a bean that was never filled in finds no
     * further pages.
     */
    private int total_page;
    private String uid;
    private String username;
    private int vip_class;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getComment_default() {
        return comment_default;
    }

    public void setComment_default(String comment_default) {
        this.comment_default = comment_default;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    public String getComment_total() {
        return comment_total;
    }

    public void setComment_total(String comment_total) {
        this.comment_total = comment_total;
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

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getModify_picture_url() {
        return modify_picture_url;
    }

    public void setModify_picture_url(String modify_picture_url) {
        this.modify_picture_url = modify_picture_url;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public ShareDataBean getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareDataBean share_data) {
        this.share_data = share_data;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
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

    public static class CommentListBean implements Serializable {
        private String avator;
        /**
         * comment_id and id are two distinct String fields, and nothing in the bean makes them
         * equal.
         */
        private String comment_id;
        private String content;
        private String created_at;
        private String id;
        /**
         * picture_url is null on a comment that was never given one, so image display must check
         * it first.
         */
        private String picture_url;
        /**
         * reply_list is null until set and must be checked before iterating. Its element type is
         * the nested ReplyListBean declared below.
         */
        private List<WorkCommunicationDetailsBean.CommentListBean.ReplyListBean> reply_list;
        private String uid;
        private String username;
        private int vip_class;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public void setPicture_url(String picture_url) {
            this.picture_url = picture_url;
        }

        public List<WorkCommunicationDetailsBean.CommentListBean.ReplyListBean> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<WorkCommunicationDetailsBean.CommentListBean.ReplyListBean> reply_list) {
            this.reply_list = reply_list;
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

        /**
         * A reply keeps only its text and author (content, uid, username), with no id, time or
         * further reply list, so a thread stops at this second level.
         */
        public static class ReplyListBean implements Serializable {
            private String content;
            private String uid;
            private String username;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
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
        }
    }
}
