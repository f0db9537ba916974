/*
 * Pairs one post, typed as the nested CommunityListBean.ListBean, with its list of EvaluationBean
 * replies; unlike the BusinessBean subclasses, it carries no business code or message.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class CommunityTopicDetail {

    /**帖子数据*/
    private CommunityListBean.ListBean topic;
    private List<EvaluationBean> replies;

    public CommunityListBean.ListBean getTopic() {
        return topic;
    }

    public void setTopic(CommunityListBean.ListBean topic) {
        this.topic = topic;
    }

    public List<EvaluationBean> getReplies() {
        return replies;
    }

    public void setReplies(List<EvaluationBean> replies) {
        this.replies = replies;
    }
}
