/*
 * Holds one comment on a short video as a plain data holder: its text, sticker URL, timestamps,
 * the ids of the commenter and of the parent and root comment, read and like data, and paging
 * state. The comment field is a list of this same class, so one bean can carry its replies beneath
 * it. temp_comment is a second, separate list of the same type. Every method is a getter or setter
 * that stores or returns its field as is, with no checks or copying.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field stops earlier serialized instances from loading. Serializing a bean also
 * writes its nested user beans and both lists, so those types must be serializable too.
 */
public class ShortVideoCommentBaseBean implements Serializable{
    /**
     * Has no initializer, so getComment returns null until setComment runs; check for null before
     * iterating. Its size is not tied to sub_count, which is set separately.
     */
    private List<ShortVideoCommentBaseBean> comment;//二级评论；某一条一级评论的二级评论列表
    /**
     * Starts as an empty ArrayList, so getTemp_comment is non-null on a new bean. The getter hands
     * back this same list, so adding to it changes the bean directly.
     */
    private List<ShortVideoCommentBaseBean> temp_comment = new ArrayList<>();//评论暂存在此
    private ShortVideoUserCommentBean commentUser;//评论用户的信息
    private ShortVideoUserCommentBean parentCommentUser;//被评论用户信息
    private String content;//评论的内容
    private String cover_url;//表情包的地址
    private String created_at;//创建的时间
    private String id;//评论的id
    /**
     * Held as an int that reads 0 until set, while is_teacher below is a String that reads null,
     * so the two are tested differently.
     */
    private int is_read;//评论是否已读
    private String is_teacher;//是不是老师评论的
    private String parent_uid;//父级评论人的uid
    private String reply_tid;//父级评论人的tid
    private String root_id;//这条评论 根评论 的id
    private int sub_count;//二级评论条数
    /**
     * Stored as text, so callers must parse it before doing arithmetic.
     */
    private String thumbs;//点赞次数
    private String tid;//评论人的tid
    private String time_desc;//显示的时间描述
    private String uid;//评论人的uid
    private String updated_at;//评论更新的时间
    private String video_id;//视频的id
    /**
     * Initialized to 1, so a new bean reports page 1 without a setPage call; pageCount has no
     * initializer and stays 0 until set.
     */
    private int page = 1;//请求的页数
    private int pageCount;

    public List<ShortVideoCommentBaseBean> getComment() {
        return comment;
    }

    public ShortVideoUserCommentBean getCommentUser() {
        return commentUser;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getIs_teacher() {
        return is_teacher;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ShortVideoUserCommentBean getParentCommentUser() {
        return parentCommentUser;
    }

    public String getParent_uid() {
        return parent_uid;
    }

    public String getReply_tid() {
        return reply_tid;
    }

    public String getRoot_id() {
        return root_id;
    }

    public int getSub_count() {
        return sub_count;
    }

    public List<ShortVideoCommentBaseBean> getTemp_comment() {
        return temp_comment;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getTid() {
        return tid;
    }

    public String getTime_desc() {
        return time_desc;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setComment(List<ShortVideoCommentBaseBean> comment) {
        this.comment = comment;
    }

    public void setCommentUser(ShortVideoUserCommentBean commentUser) {
        this.commentUser = commentUser;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setIs_teacher(String is_teacher) {
        this.is_teacher = is_teacher;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setParentCommentUser(ShortVideoUserCommentBean parentCommentUser) {
        this.parentCommentUser = parentCommentUser;
    }

    public void setParent_uid(String parent_uid) {
        this.parent_uid = parent_uid;
    }

    public void setReply_tid(String reply_tid) {
        this.reply_tid = reply_tid;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public void setSub_count(int sub_count) {
        this.sub_count = sub_count;
    }

    /**
     * Accepts null, which removes the non-null default set on the field; getTemp_comment then
     * returns null.
     */
    public void setTemp_comment(List<ShortVideoCommentBaseBean> temp_comment) {
        this.temp_comment = temp_comment;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime_desc(String time_desc) {
        this.time_desc = time_desc;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
