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
     * Paging is by lastId, not by page number; pageSize is passed as a string.
     */
    void getMessageCenterList(String type, String lastId, String pageSize, DataCallback<MessageCenterListBean> callback);

    void getUserHomeHeader(String sourceId, DataCallback<UserHomeHeaderBean> callback);

    void getDynamicComments(String page, String pageSize, DataCallback<DynamicAllCommentBean> callback);

    void postTopicAction(String id, String type, String action, DataCallback<BusinessBean> callback);

    void getYpyunToken(String id, DataCallback<YpyunBean> callback);

    /**
     * Nine parameters, six of them adjacent strings; only position ties each value to its meaning,
     * so a swap compiles silently.
     */
    void getCommunityList(String sourceId, String businessType, String time, String type,
                          String order, String ext, List<CommunityIndexBean.PageFilter> filters,
                          int pageSize, DataCallback<CommunityListBean> callback);

    void getSelectTopics(DataCallback<SelectTopicBean> callback);

    /**
     * Five strings come before the callback; the compiler cannot catch a wrong order.
     */
    void postCommunityAction(String id, String type, String noteId, String author,
                             String status, DataCallback<BusinessBean> callback);

    void postBusinessAction(String id, String type, String content, String extra,
                              DataCallback<BusinessBean> callback);

    void postCommentAction(String id, String type, String action, DataCallback<BusinessBean> callback);

    void getBusinessInfo(String businessId, DataCallback<BusinessBean> callback);

    void getCommunityIndex(DataCallback<CommunityIndexBean> callback);

    /**
     * The token is requested by file name here, while getYpyunToken takes an id.
     */
    void getQiNiuToken(String fileName, DataCallback<QiNiuYunBean> callback);

    void getTopicDetail(String topicId, String type, DataCallback<CommunityTopicDetail> callback);

    void getTopicHeader(String topicId, DataCallback<TopicHeaderBean> callback);
}
