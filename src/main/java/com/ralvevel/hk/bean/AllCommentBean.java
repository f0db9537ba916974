/*
 * Describes one comment: author avator, username, uid and vip_class, content, created_at, an image
 * string, a float score, a difficult string, thumbs and is_like as ints, and a reply_list of
 * ReplyListBean entries. Each reply names its id, content, parent_id, reply_username and username.
 * All members are plain stored values with getters and setters, except the reply id, which has
 * only a getter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class AllCommentBean implements Serializable {
    private String avator;
    private String content;
    private String created_at;
    private String id;
    private String image;
    private int is_like;
    private List<ReplyListBean> reply_list;
    /**
     * score is a float while the other counts in this file are ints, so a value like 4.5 survives
     * here but thumbs holds whole numbers only.
     */
    private float score;
    private String username;
    private String difficult;
    /**
     * thumbs, is_like and vip_class are ints that read 0 until set; created_at stays a string and
     * is never parsed here.
     */
    private int thumbs;
    private String uid;
    private int vip_class;

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public List<ReplyListBean> getReply_list() {
        return reply_list;
    }

    /**
     * Keeps the caller's list itself; the replies are not sorted or linked by parent_id here.
     */
    public void setReply_list(List<ReplyListBean> reply_list) {
        this.reply_list = reply_list;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDifficult() {
        return difficult;
    }

    public void setDifficult(String difficult) {
        this.difficult = difficult;
    }

    public int getThumbs() {
        return thumbs;
    }

    public void setThumbs(int thumbs) {
        this.thumbs = thumbs;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVip_class() {
        return vip_class;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public static class ReplyListBean implements Serializable {
        /**
         * id has a getter but no setter, so it cannot be changed through this class's methods; a
         * new ReplyListBean reads null here until something outside them sets it.
         */
        private String id;
        private String content;
        /**
         * parent_id is a plain string; nothing here checks that it matches the id of a comment or
         * of another reply.
         */
        private String parent_id;
        private String reply_username;
        private String username;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getReply_username() {
            return reply_username;
        }

        public void setReply_username(String reply_username) {
            this.reply_username = reply_username;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
