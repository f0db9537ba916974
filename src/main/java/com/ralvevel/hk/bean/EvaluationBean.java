/*
 * Holds one comment-like record with its text, author data, counters, flags and images. It nests
 * other records in two ways: subs holds full EvaluationBean objects, forming a tree of any depth,
 * while children holds flat EvaluationChildBean entries. All accessors read and write fields
 * directly, so the lists returned are the bean's own instances.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

/**
 * No serialVersionUID is declared, so adding or retyping a field changes the computed id and older
 * serialized copies stop reading back. Writing an instance also fails if any element of subs,
 * children or pictures is not serializable.
 */
public class EvaluationBean implements Serializable {
    private String content;
    private String username;
    private String id;
    private String created_at;
    private String uid;
    private String avatar;
    /**
     * is_like is an int and liked is a boolean. They are separate fields and neither setter
     * updates the other, so code that toggles a like must set whichever one is read.
     */
    private int is_like;
    private int likes_count;
    /**
     * Each sub-record can carry its own subs list, so a recursive walk goes as deep as the data.
     * Java serialization follows the same references but writes a shared or cyclic reference only
     * once instead of looping.
     */
    private List<EvaluationBean> subs;
    /**
     * thumbs and likes_count are two independent int counters, both starting at 0.
     */
    private int thumbs;
    private int vip_class;
    private boolean liked;
    /**
     * avator is a separate field from avatar; setting one leaves the other null.
     */
    private String avator;
    private List<EvaluationChildBean> children;
    private String image;
    /**
     * image holds a single string and pictures holds a list; they are independent, and either may
     * be null.
     */
    private List<String> pictures;
    private int reply_count;
    private String reply_to_uid;
    private String reply_to_username;
    /**
     * A float keeps fractions, so a score of 4.5 stays 4.5. stick_mark is an int while is_top is a
     * boolean, and nothing links the two.
     */
    private float score;
    private int stick_mark;
    private boolean canDelete;
    private boolean is_top;
    private boolean teacher;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public List<EvaluationBean> getSubs() {
        return subs;
    }

    public void setSubs(List<EvaluationBean> subs) {
        this.subs = subs;
    }

    public int getThumbs() {
        return thumbs;
    }

    public void setThumbs(int thumbs) {
        this.thumbs = thumbs;
    }

    public int getVip_class() {
        return vip_class;
    }

    public void setVip_class(int vip_class) {
        this.vip_class = vip_class;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public List<EvaluationChildBean> getChildren() {
        return children;
    }

    public void setChildren(List<EvaluationChildBean> children) {
        this.children = children;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public String getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(String reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    public String getReply_to_username() {
        return reply_to_username;
    }

    public void setReply_to_username(String reply_to_username) {
        this.reply_to_username = reply_to_username;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getStick_mark() {
        return stick_mark;
    }

    public void setStick_mark(int stick_mark) {
        this.stick_mark = stick_mark;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }
}
