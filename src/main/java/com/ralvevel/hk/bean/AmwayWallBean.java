/*
 * Holds one wall entry: avatar, username, content, image_url, title, score, video_id, relation_id
 * and type as strings, plus an int thumbs count and a boolean is_thumb, each with a plain getter
 * and setter.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class AmwayWallBean implements Serializable {
    private String avatar;
    private String content;
    private String image_url;
    /**
     * score is a string here, unlike the float score in AllCommentBean, so numeric use needs
     * parsing.
     */
    private String score;
    private String title;
    private String username;
    private String video_id;
    private String relation_id;
    /**
     * thumbs reads 0 and is_thumb reads false until set.
     */
    private int thumbs;
    private String type;
    private boolean is_thumb;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public int getThumbs() {
        return thumbs;
    }

    public void setThumbs(int thumbs) {
        this.thumbs = thumbs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * JavaBeans-style introspection turns isIs_thumb and setIs_thumb into the property is_thumb,
     * so renaming either one breaks that pairing.
     */
    public boolean isIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(boolean is_thumb) {
        this.is_thumb = is_thumb;
    }
}
