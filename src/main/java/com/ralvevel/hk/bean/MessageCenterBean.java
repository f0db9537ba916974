/*
 * Holds four unread counters for the message bell list, with no base class and no Serializable
 * marker. Each count is an int that reads 0 when never set, so a combined count is the plain sum.
 * For example, 2 comments + 3 likes + 0 short video + 1 book reply = 6.
 */
package com.ralvevel.hk.bean;

/**
 *  小铃铛消息列表
 */

public class MessageCenterBean {

    private int comment_unread_msg_total;
    private int like_unread_msg_total;
    private int short_video_unread_msg_total;
    private int unread_book_reply;   //读书会打卡回复未读数

    public int getComment_unread_msg_total() {
        return comment_unread_msg_total;
    }

    public int getLike_unread_msg_total() {
        return like_unread_msg_total;
    }

    public int getShort_video_unread_msg_total() {
        return short_video_unread_msg_total;
    }

    public int getUnread_book_reply() {
        return unread_book_reply;
    }

    public void setComment_unread_msg_total(int comment_unread_msg_total) {
        this.comment_unread_msg_total = comment_unread_msg_total;
    }

    public void setLike_unread_msg_total(int like_unread_msg_total) {
        this.like_unread_msg_total = like_unread_msg_total;
    }

    public void setShort_video_unread_msg_total(int short_video_unread_msg_total) {
        this.short_video_unread_msg_total = short_video_unread_msg_total;
    }

    public void setUnread_book_reply(int unread_book_reply) {
        this.unread_book_reply = unread_book_reply;
    }
}
