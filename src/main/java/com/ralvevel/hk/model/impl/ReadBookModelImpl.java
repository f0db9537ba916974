/*
 * Turns each reading and audio-book call of ReadAudioApi into a POST HttpRequest and hands it to
 * the RequestManager singleton. Every method follows the same order: build the request for one
 * ApiUrls endpoint, put its form fields, attach a callback, register this object as the global
 * exception listener, then execute it under a string tag. The attached callbacks only forward. A
 * success result goes straight to the caller's callback, and a failure is split into its code and
 * message for DataCallback.onError; postReadAudioAction instead passes the AppException itself.
 * The class declares no fields of its own, and the ErrorHandler given to the constructor is passed
 * up to the AppExceptionListener superclass.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.MainReadBookBean;
import com.ralvevel.hk.bean.ReadAudioBookReplyListBean;
import com.ralvevel.hk.bean.ReadAudioCatalog;
import com.ralvevel.hk.bean.ReadAudioClassFragmentListBean;
import com.ralvevel.hk.bean.ReadAudioCollectedListBean;
import com.ralvevel.hk.bean.ReadAudioCommentBean;
import com.ralvevel.hk.bean.ReadAudioDetailBean;
import com.ralvevel.hk.bean.ReadAudioReplyCommentBean;
import com.ralvevel.hk.bean.ReadBookCollectorSwitcherBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.SimpleJsonCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import java.util.ArrayList;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.ReadAudioApi;

/**
 * 读书ModelImpl
 */

public class ReadBookModelImpl extends AppExceptionListener implements ReadAudioApi {

    /**
     * The handler goes to AppExceptionListener; because every request below registers this object
     * as its global exception listener, one handler is shared by all requests made through this
     * instance.
     */
    public ReadBookModelImpl(ErrorHandler handler) {
        super(handler);
    }

    // 读书列表
    @Override
    public void getReadAudioClassList(int page, final DataCallback<ReadAudioClassFragmentListBean> callback) {
        // Page is an int here and becomes text by concatenation, so page 2 is sent as "2". The
        // other paged methods take the page already as a String and send it unchanged.
        HttpRequest request = new HttpRequest(ApiUrls.getBookListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<ReadAudioClassFragmentListBean>() {
            @Override
            public void onSuccess(ReadAudioClassFragmentListBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // The callback and the global listener are both set on the request before execute is
        // called; the same order repeats in every method of this class.
        request.setOnGlobalExceptionListener(this);
        // The first argument is a per-method tag string handed to RequestManager together with the
        // request; it is not one of the form fields.
        RequestManager.getInstance().execute("loadReadAudioClassFragmentList", request);
    }

    // 读书详情
    @Override
    public void getReadAudioDetail(String bookId, String courseId, boolean flag, final DataCallback<ReadAudioDetailBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookDetailUrl(), HttpRequest.RequestMethod.POST);
        request.put("book_id", bookId);
        request.put("course_id", courseId);
        // The boolean is sent as a text flag: true becomes "1" and false becomes "0", so passing
        // true sends need_query_record=1.
        request.put("need_query_record", flag ? "1" : "0");
        request.setCallback(new BusinessResultCallback<ReadAudioDetailBean>() {
            @Override
            public void onSuccess(ReadAudioDetailBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // This tag string is the same one SearchModelImpl.searchRecommend passes to
        // RequestManager.
        RequestManager.getInstance().execute("loadSearchRecommend", request);
    }

    // 已经学习的书籍列表
    @Override
    public void getReadAudioCollected(String page, final DataCallback<ReadAudioCollectedListBean> callback) {
        // This calls the studied-books endpoint, not the collected one. The collected list comes
        // from getReadAudioCollectedPage below, and both results are parsed into
        // ReadAudioCollectedListBean.
        HttpRequest request = new HttpRequest(ApiUrls.getBookStudiedListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<ReadAudioCollectedListBean>() {
            @Override
            public void onSuccess(ReadAudioCollectedListBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioStudiedList", request);
    }

    // 收藏列表
    @Override
    public void getReadAudioCollectedPage(String page, final DataCallback<ReadAudioCollectedListBean> callback) {
        // This is the collected-list endpoint. It uses the same page field and result type as the
        // studied list above, so only the URL and tag tell the two apart.
        HttpRequest request = new HttpRequest(ApiUrls.getCollectedListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<ReadAudioCollectedListBean>() {
            @Override
            public void onSuccess(ReadAudioCollectedListBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioCollectedList", request);
    }

    // 收藏点击接口
    @Override
    public void getBookCollectorSwitch(String bookId, final DataCallback<ReadBookCollectorSwitcherBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookCollectorSwitcherUrl(), HttpRequest.RequestMethod.POST);
        // Only the book id is sent and no on or off value is passed, so any resulting state can
        // only come back in the ReadBookCollectorSwitcherBean result.
        request.put("book_id", bookId);
        request.setCallback(new BusinessResultCallback<ReadBookCollectorSwitcherBean>() {
            @Override
            public void onSuccess(ReadBookCollectorSwitcherBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodBookCollectorSwitcher", request);
    }


    // 读书首页接口
    @Override
    public void getMainReadBook(final DataCallback<MainReadBookBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookBannerUrl(), HttpRequest.RequestMethod.POST);
        // This endpoint takes no real input; the request carries the fixed field empty=empty as
        // its only parameter.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<MainReadBookBean>() {
            @Override
            public void onSuccess(MainReadBookBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMainReadBook", request);

    }

    //读书详情中目录接口
    @Override
    public void getReadAudioCatalog(String bookId, final DataCallback<ReadAudioCatalog> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCatalogListUrl(), HttpRequest.RequestMethod.POST);
        // The catalog is keyed by the book id alone, with no paging field.
        request.put("book_id", bookId);
        request.setCallback(new BusinessResultCallback<ReadAudioCatalog>() {
            @Override
            public void onSuccess(ReadAudioCatalog result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioCatalog", request);

    }

    //读书详情中评论列表
    @Override
    public void getReadAudioComments(String bookId, String page, final DataCallback<ReadAudioCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookCommentFetchUrl(), HttpRequest.RequestMethod.POST);
        // Comments are paged per book. The page string is passed through unchanged, like the other
        // String page parameters.
        request.put("book_id", bookId);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<ReadAudioCommentBean>() {
            @Override
            public void onSuccess(ReadAudioCommentBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioComment", request);

    }

    //标记回复为已读
    @Override
    public void getReadAudioBusiness(String replyId, final DataCallback<BusinessBean> callback) {
        // Although the method name says get, this posts the reply id to the mark-as-read endpoint
        // and gets back a plain BusinessBean.
        HttpRequest request = new HttpRequest(ApiUrls.getMarkBookReplyAsReadUrl(), HttpRequest.RequestMethod.POST);
        request.put("reply_id", replyId);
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
        RequestManager.getInstance().execute("loadReadAudioMarkBookReplyAsRead", request);

    }

    //保存学习进度
    @Override
    public void postReadAudioAction(String bookId, String courseId, String currentTime, String totalTime,
                                    final SimpleJsonCallback<BusinessBean> callback) {

        // This is the only method that takes a SimpleJsonCallback instead of a DataCallback, so
        // its caller receives the whole AppException on failure rather than a code and message.
        HttpRequest request = new HttpRequest(ApiUrls.getBookRecordPlayTimeUrl(), HttpRequest.RequestMethod.POST);
        request.put("book_id", bookId);
        request.put("course_id", courseId);
        // Both times are sent exactly as the caller formats them, under play_degree_time and
        // full_time; nothing is converted or checked here.
        request.put("play_degree_time", currentTime);
        request.put("full_time", totalTime);
        request.setCallback(new SimpleJsonCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                // The exception is forwarded as is, without the getCode and getMsg split used by
                // the other methods.
                callback.onFailure(e);
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioRecordPlayTime", request);

    }

    //按照分类分页获取书籍列表
    @Override
    public void getReadAudioClassPage(String tagId, String page, final DataCallback<ReadAudioClassFragmentListBean> callback) {

        HttpRequest request = new HttpRequest(ApiUrls.getBookByTagUrl(), HttpRequest.RequestMethod.POST);
        // The tag id selects the category; tag_id and page are both put even when null or empty,
        // since nothing is checked here.
        request.put("tag_id", tagId);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<ReadAudioClassFragmentListBean>() {
            @Override
            public void onSuccess(ReadAudioClassFragmentListBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadClassifyReadBookList", request);

    }

    // 评论发表接口
    @Override
    public void getReadAudioReplies(String bookId, String commentId, String replyId, String score,
                                    String content, final DataCallback<ReadAudioReplyCommentBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookCommentCreateUrl(), HttpRequest.RequestMethod.POST);
        // TextUtils.isEmpty is true for both null and "", so comment_id, reply_id and score are
        // each sent only when they hold text.
        if (!TextUtils.isEmpty(commentId)) {
            request.put("comment_id", commentId);
        }
        if (!TextUtils.isEmpty(replyId)) {
            request.put("reply_id", replyId);
        }
        if (!TextUtils.isEmpty(score)) {
            request.put("score", score);
        }
        // book_id depends on whether this is a reply. When both commentId and replyId are empty,
        // the post is a new top-level comment and bookId is sent if it has text. When either one
        // is set, book_id is sent as "0". Examples: bookId "5", no ids, score "4" gives score=4,
        // book_id=5; commentId "12" with bookId "5" gives comment_id=12, book_id=0.
        if (TextUtils.isEmpty(commentId) && TextUtils.isEmpty(replyId)) {
            if (!TextUtils.isEmpty(bookId)) {
                request.put("book_id", bookId);
            }
        } else {
            request.put("book_id", "0");
        }
        // Content is put unconditionally, so unlike the other fields it is not filtered when null
        // or empty.
        request.put("content", content);
        request.setCallback(new BusinessResultCallback<ReadAudioReplyCommentBean>() {
            @Override
            public void onSuccess(ReadAudioReplyCommentBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioUpDataComment", request);
    }

    //批量删除学习记录
    @Override
    public void getReadAudioBatch(ArrayList<String> bookIds, final DataCallback<BusinessBean> callback) {
        // bookIds must not be null because size() is called on it; an empty list leaves id as ""
        // and that empty string is still sent.
        HttpRequest request = new HttpRequest(ApiUrls.getDeleteStudyRecordUrl(), HttpRequest.RequestMethod.POST);
        String id = "";
        for (int i = 0; i < bookIds.size(); i++) {
            // The comma is appended after every element except the last, so ["3","7","9"] becomes
            // "3,7,9" with no trailing comma, and a single id is sent as it stands.
            if (i == bookIds.size() - 1){
                id += bookIds.get(i);
            }else {
                id += bookIds.get(i) + ",";
            }
        }
        request.put("book_ids", id);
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
        RequestManager.getInstance().execute("loadReadBookDeleteStudyRecord", request);
    }

    //读书回复列表
    @Override
    public void getReadAudioBookReplies(String page, final DataCallback<ReadAudioBookReplyListBean> callback) {
        // Replies are paged only by page; no book or comment id is sent.
        HttpRequest request = new HttpRequest(ApiUrls.getBookReplyListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<ReadAudioBookReplyListBean>() {
            @Override
            public void onSuccess(ReadAudioBookReplyListBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadReadAudioBookReplyList", request);
    }

    //删除评论
    @Override
    public void getReadAudioBaseInfo(String commentId, final DataCallback<BaseBusinessBean> callback) {
        // Although the method name says get, this posts a comment id to the comment-delete
        // endpoint, and the result is a BaseBusinessBean rather than a BusinessBean.
        HttpRequest request = new HttpRequest(ApiUrls.getBookCommentDeleteUrl(), HttpRequest.RequestMethod.POST);
        request.put("comment_id", commentId);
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
        RequestManager.getInstance().execute("loadBookCommentDelete", request);
    }
}
