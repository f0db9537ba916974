/*
 * Implements CommunityApi by turning each call into a POST HttpRequest to a URL taken from
 * ApiUrls. Each method fills form fields from its arguments and hands the request to the shared
 * RequestManager under a tag for that endpoint. The caller's DataCallback is wrapped in a
 * BusinessResultCallback that forwards the parsed bean on success, and the AppException's code and
 * message on failure. Every request registers this instance, an AppExceptionListener built around
 * the ErrorHandler given to the constructor, as its global exception listener. That listener is
 * the only state the methods share, and no method returns a value, so results come back solely
 * through the callback.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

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
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import java.util.List;

import api.AppExceptionListener;
import api.CommunityApi;
import api.DataCallback;
import api.ErrorHandler;

public class CommunityModelImpl extends AppExceptionListener implements CommunityApi{

    /**
     * The ErrorHandler goes to the AppExceptionListener base, and every method below registers
     * this same object on its request, so one handler instance serves all the community endpoints.
     */
    public CommunityModelImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }


    /**
     * Posts page, latestId and type to the notice-list URL; page and type go in as given, while
     * latestId is joined with an empty string, so a null latestId is sent as the text "null".
     */
    @Override
    public void getMessageCenterList(String page, String latestId, String type, final DataCallback<MessageCenterListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getNoticeListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page",page);
        request.put("latestId",latestId+"");
        request.put("type",type);
        // The callback is attached before execute so the response has a receiver; onFailure
        // unpacks the AppException into the code and message pair that DataCallback.onError takes,
        // and every method in this class repeats the pattern.
        request.setCallback(new BusinessResultCallback<MessageCenterListBean>() {
            @Override
            public void onSuccess(MessageCenterListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        // Set before the request is handed to RequestManager, alongside the callback, so both
        // listeners are on the request when it runs.
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNoticeList",request);
    }

    /**
     * Sends only uid to the switch-subscribe URL and hands back the parsed BusinessBean unchanged.
     */
    @Override
    public void getBusinessInfo(String uid, final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSwitchSubscribeUrl(), HttpRequest.RequestMethod.POST);
        request.put("uid",uid);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSwitchSubscribe",request);
    }

    @Override
    public void getUserHomeHeader(String uid, final DataCallback<UserHomeHeaderBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUserHomeHeaderUrl(), HttpRequest.RequestMethod.POST);
        request.put("uid",uid);
        request.setCallback(new BusinessResultCallback<UserHomeHeaderBean>() {
            @Override
            public void onSuccess(UserHomeHeaderBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUserHomeHeader",request);
    }

    /**
     * Posts content, images, subjects and type to the create-topic URL; images and subjects are
     * single strings here, so any joining of several values has to be done by the caller before
     * this call.
     */
    @Override
    public void postBusinessAction(String content, String images, String subjects, String type, final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCreateTopicUrl(), HttpRequest.RequestMethod.POST);
        request.put("content",content);
        request.put("images",images);
        request.put("subjects",subjects);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommunityCreateTopic",request);
    }

    /**
     * Sends id and connectType to the fetch-replies URL; getTopicDetail sends the same two fields
     * to a different URL and parses into a different bean.
     */
    @Override
    public void getDynamicComments(String id, String connectType, final DataCallback<DynamicAllCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getFetchRepliesUrl(), HttpRequest.RequestMethod.POST);
        request.put("id",id);
        request.put("connectType",connectType);
        request.setCallback(new BusinessResultCallback<DynamicAllCommentBean>() {
            @Override
            public void onSuccess(DynamicAllCommentBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTopicFetchReplies",request);
    }

    @Override
    public void getTopicHeader(String subjectId, final DataCallback<TopicHeaderBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSubjectInfoUrl(), HttpRequest.RequestMethod.POST);
        // The field name here is subject_id, while getCommunityList sends subjectId, so the two
        // endpoints expect different spellings for what is passed in the same way.
        request.put("subject_id",subjectId);
        request.setCallback(new BusinessResultCallback<TopicHeaderBean>() {
            @Override
            public void onSuccess(TopicHeaderBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommunityTopicHeader",request);
    }

    @Override
    public void getTopicDetail(String id, String connectType, final DataCallback<CommunityTopicDetail> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTopicDetailUrl(), HttpRequest.RequestMethod.POST);
        request.put("id",id);
        request.put("connectType",connectType);
        request.setCallback(new BusinessResultCallback<CommunityTopicDetail>() {
            @Override
            public void onSuccess(CommunityTopicDetail bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTopicDetail",request);
    }

    /**
     * Builds the list request in a fixed order: the fixed fields first, then an optional single
     * key/value pair, then category and page, then one field per page filter.
     */
    @Override
    public void getCommunityList(String latestId, String type, String subjectId, String key, String value, String categoryId, List<CommunityIndexBean.PageFilter> pageFilterList, int page, final DataCallback<CommunityListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getFetchListUrl(), HttpRequest.RequestMethod.POST);
        request.put("latestId", latestId);
        request.put("type", type);
        request.put("subjectId", subjectId);
        // The extra pair is added only when both key and value are non-empty; for example, key
        // "sort" with value "" adds nothing, and a null key is skipped the same way.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            request.put(key, value);
        }

        request.put("categoryId", categoryId);
        // The int page is turned into text for the form, so page 2 is sent as "2".
        request.put("page", page + "");
        // A null or empty filter list adds no fields; otherwise each PageFilter contributes its
        // parameter name and value in list order, after all the fixed fields above.
        if (pageFilterList != null && pageFilterList.size() > 0) {
            for (int i = 0; i < pageFilterList.size(); i++) {
                request.put(pageFilterList.get(i).getParameterName(), pageFilterList.get(i).getParameterValue());
            }
        }
        request.setCallback(new BusinessResultCallback<CommunityListBean>() {
            @Override
            public void onSuccess(CommunityListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommunityFetchList", request);
    }

    /**
     * Posts a reply to the add-reply URL using snake-case keys; every value is joined with an
     * empty string, so any null argument is sent as the text "null" rather than being left out.
     */
    @Override
    public void postCommunityAction(String topicId, String connectType, String replyToMainId, String replyToId, String content, final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAddReplyUrl(), HttpRequest.RequestMethod.POST);
        request.put("topic_id",""+topicId);
        request.put("connectType",""+connectType);
        request.put("reply_to_main_id",""+replyToMainId);
        request.put("reply_to_id",""+replyToId);
        request.put("content",""+content);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTopicAddReply",request);
    }

    /**
     * The index endpoint takes no caller input; the request carries one fixed pair as its only
     * field.
     */
    @Override
    public void getCommunityIndex(final DataCallback<CommunityIndexBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCommunityIndexUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty","empty");
        request.setCallback(new BusinessResultCallback<CommunityIndexBean>() {
            @Override
            public void onSuccess(CommunityIndexBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommunityIndex",request);
    }

    /**
     * Sends type to the UpYun upload-token URL; getQiNiuToken sends the same field to the Qiniu
     * token URL and parses into QiNiuYunBean instead.
     */
    @Override
    public void getYpyunToken(String type, final DataCallback<YpyunBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUpYunUploadTokenUrl(), HttpRequest.RequestMethod.POST);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<YpyunBean>() {
            @Override
            public void onSuccess(YpyunBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadUpYunUploadToken",request);
    }

    @Override
    public void getSelectTopics(final DataCallback<SelectTopicBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSubjectListUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty","empty");
        request.setCallback(new BusinessResultCallback<SelectTopicBean>() {
            @Override
            public void onSuccess(SelectTopicBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCommunitySubjects",request);
    }

    /**
     * Posts id, type and connectType to the topic-delete URL and returns the generic BusinessBean
     * result.
     */
    @Override
    public void postTopicAction(String id, String type, String connectType, final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTopicDeleteUrl(), HttpRequest.RequestMethod.POST);
        request.put("id",id);
        request.put("type",type);
        request.put("connectType",connectType);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTopicDelete",request);
    }

    @Override
    public void getQiNiuToken(String type, final DataCallback<QiNiuYunBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getQiniuUploadTokenUrl(), HttpRequest.RequestMethod.POST);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<QiNiuYunBean>() {
            @Override
            public void onSuccess(QiNiuYunBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadQiNiuUploadToken",request);
    }

    /**
     * Posts to the switch-likes URL with id and connectType always present, even when they are
     * null.
     */
    @Override
    public void postCommentAction(String id, String type, String connectType, final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSwitchLikesUrl(), HttpRequest.RequestMethod.POST);
        request.put("id",id);
        // type is left out of the form entirely when it is null or empty, rather than being sent
        // as a blank value.
        if (!TextUtils.isEmpty(type)) {
            request.put("type", type);
        }
        request.put("connectType",connectType);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSwitchLikes",request);
    }

    /**
     * Like getCommunityIndex, this sends only the fixed pair, here to the notice-tabs URL.
     */
    @Override
    public void getMessageCenterTabs(final DataCallback<MessageCenterTabBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getNoticeTabsUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty","empty");
        request.setCallback(new BusinessResultCallback<MessageCenterTabBean>() {
            @Override
            public void onSuccess(MessageCenterTabBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNoticeTabs",request);
    }
}
