/*
 * Declares community operations for the message center, user home pages, topics, comments, posting
 * and upload tokens, each delivering its result through a DataCallback. Paging types differ
 * between methods: getCommunityList takes page as an int, while getMessageCenterList passes page
 * as a string. Several posting methods deliver the same BusinessBean type.
 */
package api;

import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CommunityIndexBean;
import com.ralvevel.hk.bean.CommunityListBean;
import com.ralvevel.hk.bean.CommunityTopicDetail;
import com.ralvevel.hk.bean.DynamicAllCommentBean;
import com.ralvevel.hk.bean.MessageCenterListBean;
import com.ralvevel.hk.bean.MessageCenterTabBean;
import com.ralvevel.hk.bean.QiNiuYunBean;
import com.ralvevel.hk.bean.SelectTopicBean;
import com.ralvevel.hk.bean.TopicHeaderBean;
import com.ralvevel.hk.bean.UserHomeHeaderBean;
import com.ralvevel.hk.bean.YpyunBean;

import java.util.List;

/**
 * 社区模块接口
 */
public interface CommunityApi {

    void getMessageCenterTabs(DataCallback<MessageCenterTabBean> callback);

    /**
     * Paging is by page number and latestId, both passed as strings.
     */
    void getMessageCenterList(String page, String latestId, String type, DataCallback<MessageCenterListBean> callback);

    void getUserHomeHeader(String uid, DataCallback<UserHomeHeaderBean> callback);

    void getDynamicComments(String id, String connectType, DataCallback<DynamicAllCommentBean> callback);

    void postTopicAction(String id, String type, String connectType, DataCallback<BusinessBean> callback);

    void getYpyunToken(String type, DataCallback<YpyunBean> callback);

    /**
     * Besides page and the filter list there are six adjacent string parameters, so a swapped
     * argument still compiles; pageFilterList holds CommunityIndexBean.PageFilter items, a type
     * nested in the bean that getCommunityIndex returns.
     */
    void getCommunityList(String latestId, String type, String subjectId, String key,
                          String value, String categoryId, List<CommunityIndexBean.PageFilter> pageFilterList,
                          int page, DataCallback<CommunityListBean> callback);

    void getSelectTopics(DataCallback<SelectTopicBean> callback);

    /**
     * Five strings in a row; replyToMainId and replyToId in particular can be swapped without a
     * compile error.
     */
    void postCommunityAction(String topicId, String connectType, String replyToMainId, String replyToId,
                             String content, DataCallback<BusinessBean> callback);

    /**
     * images and subjects are each a single string here, not a list.
     */
    void postBusinessAction(String content, String images, String subjects, String type,
                              DataCallback<BusinessBean> callback);

    /**
     * Shares the (id, type, connectType) signature and BusinessBean result with postTopicAction,
     * so calling the wrong one still compiles.
     */
    void postCommentAction(String id, String type, String connectType, DataCallback<BusinessBean> callback);

    void getBusinessInfo(String uid, DataCallback<BusinessBean> callback);

    void getCommunityIndex(DataCallback<CommunityIndexBean> callback);

    /**
     * The token is requested by type here, as in getYpyunToken.
     */
    void getQiNiuToken(String type, DataCallback<QiNiuYunBean> callback);

    void getTopicDetail(String id, String connectType, DataCallback<CommunityTopicDetail> callback);

    void getTopicHeader(String subjectId, DataCallback<TopicHeaderBean> callback);
}
