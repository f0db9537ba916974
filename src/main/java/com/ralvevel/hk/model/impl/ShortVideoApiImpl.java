/*
 * Wraps the short-video endpoints. Each method builds a POST HttpRequest to one ApiUrls address,
 * fills in its form parameters, attaches an anonymous BusinessResultCallback typed with the
 * expected bean, registers this object as the global exception listener and hands the request to
 * RequestManager.getInstance() under a fixed tag. Results reach the caller's DataCallback as
 * onSuccess with the parsed bean, or as onError with the AppException's code and message. Each
 * callback must stay an anonymous subclass with a concrete type argument, because
 * BusinessResultCallback reads that argument by reflection to pick the bean type.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.HomeTabVisBean;
import com.ralvevel.hk.bean.ShortVideoBean;
import com.ralvevel.hk.bean.ShortVideoChildCommentBean;
import com.ralvevel.hk.bean.ShortVideoCommentBaseBean;
import com.ralvevel.hk.bean.ShortVideoCommentBean;
import com.ralvevel.hk.bean.ShortVideoTagsBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.ShortVideoApi;

/**
 * Extends AppExceptionListener so that this same instance can be passed as the global exception
 * listener of every request it builds.
 */
public class ShortVideoApiImpl extends AppExceptionListener implements ShortVideoApi {
    @Override
    public void getShortVideoComments(String videoId, String page, DataCallback<ShortVideoCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoCommentListUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId);
        request.put("page", page);

        request.setCallback(new BusinessResultCallback<ShortVideoCommentBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBean result) {
                // Forwards the bean unchanged, since BusinessResultCallback.convert has already
                // parsed it from the reply's data member.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                // A non-success server code and a failed parse both arrive here as AppException,
                // so the caller sees only a code and message.
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // Registered after the callback and before execute, so the request carries both when
        // RequestManager runs it.
        request.setOnGlobalExceptionListener(this);
        // Tag under which RequestManager runs this call; every method in this class passes a
        // different tag string.
        RequestManager.getInstance().execute("loadShortVideoComment", request);
    }

    @Override
    public void getShortVideoCommentBase(String videoId, String parentId, String videoFatherId, String videoContent, DataCallback<ShortVideoCommentBaseBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoCommentReplyUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId);
        request.put("parent_id", parentId);
        request.put("", videoFatherId);
        request.put("content", videoContent);

        request.setCallback(new BusinessResultCallback<ShortVideoCommentBaseBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBaseBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoCommentReply", request);
    }

    @Override
    public void getShortVideoDetail(String tagId, int page, DataCallback<ShortVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoTagIndexUrl(), HttpRequest.RequestMethod.POST);
        request.put("tag_id", tagId);
        // page + "" turns the int into form text, e.g. 2 becomes "2".
        request.put("page", page + "");

        request.setCallback(new BusinessResultCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoTagIndex", request);
    }

    @Override
    public void getShortVideoBusiness(String id, String status, DataCallback<BaseBusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoLikeUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", id);
        request.put("status", status);

        request.setCallback(new BusinessResultCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoLike", request);
    }

    @Override
    public void getHomeTabVisibility(DataCallback<HomeTabVisBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoStatusUrl(), HttpRequest.RequestMethod.POST);
        request.put("welcome", "welcome");

        request.setCallback(new BusinessResultCallback<HomeTabVisBean>() {
            @Override
            public void onSuccess(HomeTabVisBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadHomeTableVis", request);
    }

    @Override
    public void getShortVideoInfo(String id, DataCallback<ShortVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoPlayVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", id);

        request.setCallback(new BusinessResultCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSigleShortVideo", request);
    }

    @Override
    public void getShortVideoList(DataCallback<ShortVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoIndexUrl(), HttpRequest.RequestMethod.POST);
        request.put("short_video", "1");

        request.setCallback(new BusinessResultCallback<ShortVideoBean>() {
            @Override
            public void onSuccess(ShortVideoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoIndex", request);
    }

    @Override
    public void getShortVideoChildComments(String rootId, String page, String commentId, DataCallback<ShortVideoChildCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoCommentChildListUrl(), HttpRequest.RequestMethod.POST);
        request.put("root_id", rootId);
        request.put("page", page);

        request.setCallback(new BusinessResultCallback<ShortVideoChildCommentBean>() {
            @Override
            public void onSuccess(ShortVideoChildCommentBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoCommentChildList", request);
    }

    @Override
    public void getShortVideoCommentList(int page, DataCallback<ShortVideoCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoCommentListAltUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");

        request.setCallback(new BusinessResultCallback<ShortVideoCommentBean>() {
            @Override
            public void onSuccess(ShortVideoCommentBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadNoticeShortVideoCommentList", request);
    }

    @Override
    public void getShortVideoTags(DataCallback<ShortVideoTagsBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoTagsUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");

        request.setCallback(new BusinessResultCallback<ShortVideoTagsBean>() {
            @Override
            public void onSuccess(ShortVideoTagsBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoGetTags", request);
    }

    @Override
    public void postShortVideoAction(String id, String type, DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getReadCommentUrl(), HttpRequest.RequestMethod.POST);
        request.put("", id + "");
        // type + "" leaves a non-null String unchanged but turns null into the text "null" instead
        // of failing.
        request.put("type", type + "");

        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadShortVideoReadComment", request);
    }

    /**
     * The ErrorHandler goes to the AppExceptionListener base; each method registers this object
     * through setOnGlobalExceptionListener.
     */
    public ShortVideoApiImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }
}
