/*
 * Extends BusinessBean with one EvaluationBean in reply and a list of EvaluationBean in replyTo.
 * Both stay null until their setters run, and the getters return them unchanged.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class DynamicAllCommentBean extends BusinessBean{

    private EvaluationBean reply;
    private List<EvaluationBean> replyTo;

    public EvaluationBean getReply() {
        return reply;
    }

    public void setReply(EvaluationBean reply) {
        this.reply = reply;
    }

    public List<EvaluationBean> getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(List<EvaluationBean> replyTo) {
        this.replyTo = replyTo;
    }
}
