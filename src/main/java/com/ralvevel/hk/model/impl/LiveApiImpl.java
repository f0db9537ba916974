/*
 * Builds and sends POST requests for live-course features: comment lists and comment posting,
 * praising and deleting, replay and play addresses, order confirmation, payment orders and payment
 * lookups, chat content checks and room details. Every method follows one pattern. It creates an
 * HttpRequest for an ApiUrls endpoint, puts its arguments as string parameters, attaches a
 * BusinessResultCallback that relays the parsed bean, registers this object as the global
 * exception listener, and hands the request to the RequestManager singleton under a fixed string
 * tag. Most methods turn failures into DataCallback.onError with the exception's code and message.
 * cancelLiveOrder, getMyLiveList and cancelLiveSubscribe instead pass the AppException through
 * unchanged. The class declares no fields, so calls share nothing except what the superclass
 * keeps.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

import com.ralvevel.hk.bean.ChatRoomResultBean;
import com.ralvevel.hk.bean.ClassFragmentOnlineSchoolLive;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.bean.CommentPayResultBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.LiveCommentLiseBean;
import com.ralvevel.hk.bean.LiveConfirmOrderBean;
import com.ralvevel.hk.bean.LiveDataBean;
import com.ralvevel.hk.bean.LiveDetailBean;
import com.ralvevel.hk.bean.LiveListBean;
import com.ralvevel.hk.bean.LiveRoomBean;
import com.ralvevel.hk.bean.LiveUrlBean;
import com.ralvevel.hk.bean.MyLiveListBean;
import com.ralvevel.hk.bean.OrderBean;
import com.ralvevel.hk.bean.PayWXData;
import com.ralvevel.hk.bean.PolyvLiveBean;
import com.ralvevel.hk.bean.ReplayUrlBean;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.LiveApi;

/**
 * Extending AppExceptionListener lets each method pass this very instance to
 * setOnGlobalExceptionListener, so no separate listener object is built per request.
 */
public class LiveApiImpl extends AppExceptionListener implements LiveApi {
    /**
     * The ErrorHandler goes straight to the superclass. Because every request made here uses this
     * instance as its global listener, that one handler serves all calls made through the object.
     */
    public LiveApiImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void getLiveComments(String liveId, final DataCallback<LiveCommentLiseBean> callback) {
        //直播及回放评论列表
        HttpRequest request = new HttpRequest(ApiUrls.getLiveCommentListUrl(), HttpRequest.RequestMethod.POST);
        // The live id is the only parameter. On failure the caller never sees the AppException
        // itself, only the code and message read from it.
        request.put("live_id", liveId);
        request.setCallback(new BusinessResultCallback<LiveCommentLiseBean>() {
            @Override
            public void onSuccess(LiveCommentLiseBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // Set after the callback and before execute, so the request already carries both handlers
        // when RequestManager receives it.
        request.setOnGlobalExceptionListener(this);
        // Each method uses its own fixed tag, and no two methods in this class share one.
        RequestManager.getInstance().execute("loadLiveCommentList", request);
    }

    @Override
    public void getReplayUrl(String liveCourseId, String outId, final DataCallback<ReplayUrlBean> callback) {
        //直播回放地址
        HttpRequest request = new HttpRequest(ApiUrls.getLivePlayBackUrl(), HttpRequest.RequestMethod.POST);
        // Two ids are sent: the course id under live_course_id and outId under the plain key id.
        request.put("live_course_id", liveCourseId);
        request.put("id", outId);
        request.setCallback(new BusinessResultCallback<ReplayUrlBean>() {
            @Override
            public void onSuccess(ReplayUrlBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLivePlayBack", request);
    }

    /**
     * Posts the comment id to the URL from getLiveCommentPraiseUrl. The caller supplies a
     * BusinessResultCallback rather than a DataCallback, so a failure reaches it as the whole
     * AppException instead of a code and message pair.
     */
    @Override
    public void cancelLiveOrder(String commentId, final BusinessResultCallback<EmptyResult> callback) {
        //直播评论点赞
        HttpRequest request = new HttpRequest(ApiUrls.getLiveCommentPraiseUrl(), HttpRequest.RequestMethod.POST);
        request.put("comment_id", commentId);
        // Both outcomes are forwarded to the caller. A failure the global listener set below
        // handles does not reach the callback.
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onFailure(e);
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLivepPraiseComment", request);
    }

    @Override
    public void getLiveConfirmOrder(String id, final DataCallback<LiveConfirmOrderBean> callback) {
        //直播下单前信息确认
        HttpRequest request = new HttpRequest(ApiUrls.getLiveConfirmOrderUrl(), HttpRequest.RequestMethod.POST);
        // The order-confirmation request is keyed by id, the same key getLiveDetail uses.
        request.put("id", id);
        request.setCallback(new BusinessResultCallback<LiveConfirmOrderBean>() {
            @Override
            public void onSuccess(LiveConfirmOrderBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadConfirmLiveOrder", request);
    }

    @Override
    public void getOnlineSchoolLive(String type, final DataCallback<ClassFragmentOnlineSchoolLive> callback) {
        //课堂分类-在线学堂-直播列表
        HttpRequest request = new HttpRequest(ApiUrls.getKlassListUrl(), HttpRequest.RequestMethod.POST);
        // The type string is forwarded as given, with no check or default.
        request.put("type", type);
        request.setCallback(new BusinessResultCallback<ClassFragmentOnlineSchoolLive>() {
            @Override
            public void onSuccess(ClassFragmentOnlineSchoolLive live) {
                callback.onSuccess(live);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadClassifyOnlineSchoolLive", request);
    }

    @Override
    public void getLiveList(int page, int liveType, final DataCallback<LiveListBean> callback) {
        //直播列表
        HttpRequest request = new HttpRequest(ApiUrls.getLiveListUrl(), HttpRequest.RequestMethod.POST);
        // Integers become decimal strings by concatenation. For example, page 2 and liveType 1 are
        // sent as "2" and "1".
        request.put("page", page + "");
        request.put("live_type", liveType + "");
        request.setCallback(new BusinessResultCallback<LiveListBean>() {
            @Override
            public void onSuccess(LiveListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveList", request);
    }

    @Override
    public void postLiveAction(String liveCourseId, String opType, String liveCatalogSmallId, final DataCallback<ResultBean> callback) {
        //直播操作记录，op_type 指定操作类型
        HttpRequest request = new HttpRequest(ApiUrls.getLiveEnrollUrl(), HttpRequest.RequestMethod.POST);
        request.put("live_course_id", liveCourseId);
        request.put("op_type", opType);
        request.put("live_catalog_small_id", liveCatalogSmallId);
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveEnroll", request);
    }

    @Override
    public void getLiveData(String liveCourseId, final DataCallback<LiveDataBean> callback) {
        //直播页数据
        HttpRequest request = new HttpRequest(ApiUrls.getLiveDataUrl(), HttpRequest.RequestMethod.POST);
        // Only the course id is sent. The whole LiveDataBean goes to the caller without
        // inspection.
        request.put("live_course_id", liveCourseId);
        request.setCallback(new BusinessResultCallback<LiveDataBean>() {
            @Override
            public void onSuccess(LiveDataBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveData", request);
    }

    @Override
    public void getMyLiveList(int type, int page, int study, int classId, final BusinessResultCallback<MyLiveListBean> callback) {
        //当前用户的直播课程列表
        HttpRequest request = new HttpRequest(ApiUrls.getMyLiveCourseUrl(), HttpRequest.RequestMethod.POST);
        request.put("type", type + "");
        request.put("page", page + "");
        request.put("study", study + "");
        request.put("class", classId + "");
        request.setCallback(new BusinessResultCallback<MyLiveListBean>() {
            @Override
            public void onSuccess(MyLiveListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                // Like the praise and delete calls, this forwards the AppException untouched, so
                // the caller decides how to read its code and message.
                callback.onFailure(e);
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyLiveCourse", request);
    }

    @Override
    public void getLiveUrl(String liveCourseId, final DataCallback<LiveUrlBean> callback) {
        //直播播放地址
        HttpRequest request = new HttpRequest(ApiUrls.getLiveUrlAlt(), HttpRequest.RequestMethod.POST);
        request.put("live_course_id", liveCourseId);
        request.setCallback(new BusinessResultCallback<LiveUrlBean>() {
            @Override
            public void onSuccess(LiveUrlBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveUrl", request);

    }

    @Override
    public void getCommentPayResult(String outTradeNo, final DataCallback<CommentPayResultBean> callback) {
        //直播支付结果查询
        HttpRequest request = new HttpRequest(ApiUrls.getLiveOrderQueryUrl(), HttpRequest.RequestMethod.POST);
        // The trade number is the only input, sent under out_trade_no. The result bean is passed
        // on without any check of the payment state.
        request.put("out_trade_no", outTradeNo);
        request.setCallback(new BusinessResultCallback<CommentPayResultBean>() {
            @Override
            public void onSuccess(CommentPayResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLivePayResult", request);
    }

    @Override
    public void postLiveComment(String liveId, int score, String content, String imagesUrl, final DataCallback<CommentBean> callback) {
        //直播课-提交评论
        HttpRequest request = new HttpRequest(ApiUrls.getLiveCommentAddUrl(), HttpRequest.RequestMethod.POST);
        request.put("live_id", liveId);
        request.put("score", score + "");
        // Concatenating with an empty string turns a null content into the text "null" rather than
        // omitting the field.
        request.put("content", content + "");
        // TextUtils.isEmpty is true for both null and "", so in either case images_url is left out
        // of the request entirely.
        if(!TextUtils.isEmpty(imagesUrl)){
            request.put("images_url", imagesUrl + "");
        }
        request.setCallback(new BusinessResultCallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitComment", request);
    }

    @Override
    public void getPolyvLive(String liveCourseId,final DataCallback<PolyvLiveBean> callback) {
        //保利威直播信息
        HttpRequest request = new HttpRequest(ApiUrls.getLiveUrl(), HttpRequest.RequestMethod.POST);
        request.put("live_course_id", liveCourseId);
        request.setCallback(new BusinessResultCallback<PolyvLiveBean>() {
            @Override
            public void onSuccess(PolyvLiveBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadPolyvLive", request);
    }

    @Override
    public void createWxPayOrder(String liveCourseId, String liveCatalogSmallId, int isGroup, int isFinal, int isDeposit, final DataCallback<PayWXData> callback) {
        //直播-微信支付下单
        HttpRequest request = new HttpRequest(ApiUrls.getLiveWxPayUrl(), HttpRequest.RequestMethod.POST);
        // The same five parameters, in the same order, are sent by createOrder. Only the URL, the
        // tag and the parsed type, PayWXData here, differ.
        request.put("live_course_id", liveCourseId);
        request.put("live_catalog_small_id", liveCatalogSmallId);
        // The three int flags are sent as decimal text. For example, isGroup 1, isFinal 0 and
        // isDeposit 0 are sent as "1", "0" and "0".
        request.put("isGroup", isGroup + "");
        request.put("isFinal", isFinal + "");
        request.put("isDeposit", isDeposit + "");
        request.setCallback(new BusinessResultCallback<PayWXData>() {
            @Override
            public void onSuccess(PayWXData data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveWXPayVIP", request);
    }

    @Override
    public void createOrder(String liveCourseId, String liveCatalogSmallId,int isGroup, int isFinal, int isDeposit, final DataCallback<OrderBean> callback) {
        //直播-支付宝下单
        HttpRequest request = new HttpRequest(ApiUrls.getLiveAliPayUrl(), HttpRequest.RequestMethod.POST);
        // Mirrors createWxPayOrder field for field. A change to the parameter set has to be made
        // in both methods to keep the two payment paths consistent.
        request.put("live_course_id", liveCourseId);
        request.put("live_catalog_small_id", liveCatalogSmallId);
        request.put("isGroup", isGroup + "");
        request.put("isFinal", isFinal + "");
        request.put("isDeposit", isDeposit + "");
        request.setCallback(new BusinessResultCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveZFBPayVIP", request);
    }

    @Override
    public void getChatRoom(String to_check_data, String type, final DataCallback<ChatRoomResultBean> callback) {
        //检查聊天室内容，type 为检查类型
        HttpRequest request = new HttpRequest(ApiUrls.getSiteAntispamUrl(), HttpRequest.RequestMethod.POST);
        // The text to check and its type are forwarded unchanged to the URL from
        // getSiteAntispamUrl. The response arrives as a ChatRoomResultBean.
        request.put("to_check_data", to_check_data);
        request.put("type", type);
        request.setCallback(new BusinessResultCallback<ChatRoomResultBean>() {
            @Override
            public void onSuccess(ChatRoomResultBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("cheackChatRoomMessage", request);
    }

    @Override
    public void getLiveRoom(String liveCourseId, final DataCallback<LiveRoomBean> callback) {
        //直播间信息
        HttpRequest request = new HttpRequest(ApiUrls.getLiveTeacherInfoUrl(), HttpRequest.RequestMethod.POST);
        // Room information is fetched from the URL named by getLiveTeacherInfoUrl, keyed by the
        // course id.
        request.put("live_course_id", liveCourseId);
        request.setCallback(new BusinessResultCallback<LiveRoomBean>() {
            @Override
            public void onSuccess(LiveRoomBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveRoomInfo", request);
    }

    @Override
    public void cancelLiveSubscribe(String commentId, final BusinessResultCallback<EmptyResult> callback) {
        //删除直播评论
        HttpRequest request = new HttpRequest(ApiUrls.getLiveCommentDeleteUrl(), HttpRequest.RequestMethod.POST);
        // Posts the comment id to the URL from getLiveCommentDeleteUrl, using the same key,
        // comment_id, as the praise request.
        request.put("comment_id", commentId);
        // As with the praise call, both outcomes are forwarded to the caller.
        request.setCallback(new BusinessResultCallback<EmptyResult>() {
            @Override
            public void onSuccess(EmptyResult result) {
                callback.onSuccess(result);
            }

            // The fully qualified name refers to the same AppException class as the import, so
            // this override matches the others.
            @Override
            public void onFailure(com.ralvevel.hk.net.okhttp.AppException e) {
                callback.onFailure(e);
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveDeleteComment", request);
    }

    @Override
    public void getLiveDetail(String id, final DataCallback<LiveDetailBean> callback) {
        //直播课-直播详情
        HttpRequest request = new HttpRequest(ApiUrls.getLiveDetailUrl(), HttpRequest.RequestMethod.POST);
        // The detail request is keyed by id, not live_course_id, so callers must pass the
        // identifier this endpoint expects.
        request.put("id", id);
        request.setCallback(new BusinessResultCallback<LiveDetailBean>() {
            @Override
            public void onSuccess(LiveDetailBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveDetail", request);
    }
}
