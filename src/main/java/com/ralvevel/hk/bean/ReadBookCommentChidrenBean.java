/*
 * Models one comment with its replies. The top level holds the author's uid, username, avatar and
 * user_vip int, and the comment's id, content, comment_img string, created_at, float score and
 * is_excellent flag. children holds ListBean replies, each naming its writer and the user it
 * replies to. showAllChildrenComment is a separate boolean whose setter touches nothing else, so
 * whoever reads it decides how the replies are shown.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class ReadBookCommentChidrenBean implements Serializable {
    private String uid;
    private String comment_id;
    private String avatar;
    /**
     * Held by reference and starts null; adding to the list returned by getChildren changes this
     * comment's replies directly.
     */
    private List<ListBean> children;
    private String comment_img;
    private String content;
    private String created_at;
    /**
     * An int flag, stored as given with no check.
     */
    private int is_excellent;
    /**
     * A float, so a score such as 4.5 is kept exactly as set, unlike the int fields beside it.
     */
    private float score;
    private int user_vip;
    private String username;
    /**
     * Defaults to false, so a new comment starts with this flag off.
     */
    private boolean showAllChildrenComment;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<ListBean> getChildren() {
        return children;
    }

    public void setChildren(List<ListBean> children) {
        this.children = children;
    }

    public String getComment_img() {
        return comment_img;
    }

    public void setComment_img(String comment_img) {
        this.comment_img = comment_img;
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

    public int getIs_excellent() {
        return is_excellent;
    }

    public void setIs_excellent(int is_excellent) {
        this.is_excellent = is_excellent;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getUser_vip() {
        return user_vip;
    }

    public void setUser_vip(int user_vip) {
        this.user_vip = user_vip;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isShowAllChildrenComment() {
        return showAllChildrenComment;
    }

    public void setShowAllChildrenComment(boolean showAllChildrenComment) {
        this.showAllChildrenComment = showAllChildrenComment;
    }

    /**
     * One reply: comment_id and reply_id are separate strings, and reply_to_username names the
     * user replied to, alongside the writer's own username.
     */
    public static class ListBean implements Serializable {
        private String comment_id;
        private String content;
        private String reply_id;
        private String reply_to_username;
        private String username;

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

        public String getReply_id() {
            return reply_id;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public String getReply_to_username() {
            return reply_to_username;
        }

        public void setReply_to_username(String reply_to_username) {
            this.reply_to_username = reply_to_username;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
