/*
 * Wraps one reply comment, replyData, and extends BaseBusinessBean rather than the BusinessBean
 * used by ReadAudioDetailBean.
 */
package com.ralvevel.hk.bean;

public class ReadAudioReplyCommentBean extends BaseBusinessBean {
    private ReadBookCommentChidrenBean replyData;

    public ReadBookCommentChidrenBean getReplyData() {
        return replyData;
    }

    public void setReplyData(ReadBookCommentChidrenBean replyData) {
        this.replyData = replyData;
    }
}
