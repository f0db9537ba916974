/*
 * Implements the article API by building one POST HttpRequest per call, sending it through the
 * shared RequestManager and relaying the parsed bean to the caller's DataCallback. Every method
 * follows the same order: fill form fields, attach a BusinessResultCallback that maps success to
 * onSuccess and an AppException to onError with its code and message, register this object as the
 * global exception listener, then execute. The ErrorHandler given to the constructor goes to the
 * AppExceptionListener base, and that base is what each request uses as its global exception
 * listener. The class holds no fields, so its methods can be called in any order.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.article.ArticleDetailBean;
import com.ralvevel.hk.bean.article.ArticleListBean;
import com.ralvevel.hk.bean.article.CollectArticleBean;
import com.ralvevel.hk.bean.article.ResultBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.ArticleApi;
import api.DataCallback;
import api.ErrorHandler;

/**
 * 文章
 */

public class ArticleModelImpl extends AppExceptionListener implements ArticleApi {
    /**
     * Hands the handler to the AppExceptionListener base; each request built below later registers
     * this object as its global exception listener.
     */
    public ArticleModelImpl(ErrorHandler handler) {
        super(handler);
    }

    /**
     * 文章 获取文章标签列表
     */
    @Override
    public void getArticleList(final DataCallback<ArticleListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getArticleTagsUrl(), HttpRequest.RequestMethod.POST);
        // The call takes no arguments beyond the callback, so the form carries only this fixed
        // placeholder pair.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<ArticleListBean>() {
            @Override
            public void onSuccess(ArticleListBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                // The caller receives the code and message taken from the AppException, never the
                // exception object itself.
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        // Set after the callback and before execute, so the listener is attached before the
        // request is handed to RequestManager.
        request.setOnGlobalExceptionListener(this);
        // The first argument is a string key passed to RequestManager with the request; each
        // method in this class uses its own key.
        RequestManager.getInstance().execute("loadArtilceGetTags", request);
    }

    /**
     * 文章 根据tag加载文章列表数据
     */
    @Override
    public void getArticleListByPage(String tagId,int page,final DataCallback<ArticleListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getArticleIndexUrl(), HttpRequest.RequestMethod.POST);
        request.put("tag", tagId);//tag对应的id
        // The int page is sent as decimal text, so page 2 is posted as "2".
        request.put("page", page + "");//分页
        request.setCallback(new BusinessResultCallback<ArticleListBean>() {
            @Override
            public void onSuccess(ArticleListBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadArticleIndex", request);
    }

    /**
     * 获取文章详情
     */
    @Override
    public void getArticleDetail(String artId,String commentsPage,final DataCallback<ArticleDetailBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getArticleDetailInfoUrl(), HttpRequest.RequestMethod.POST);
        // Concatenating with an empty string turns a null artId into the text "null" rather than a
        // missing value; commentsPage is put as given.
        request.put("id", artId + "");
        request.put("comments_page", commentsPage);//分页
        request.setCallback(new BusinessResultCallback<ArticleDetailBean>() {
            @Override
            public void onSuccess(ArticleDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadArticleDetailInfo", request);
    }

    /**
     * 加载我收藏的文章列表
     */
    @Override
    public void getCollectedArticles(String page,final DataCallback<CollectArticleBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getMyCollectUrl(), HttpRequest.RequestMethod.POST);
        // Here page arrives already as a String, unlike getArticleListByPage which takes an int
        // and converts it.
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<CollectArticleBean>() {
            @Override
            public void onSuccess(CollectArticleBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadMyCollectArticle", request);
    }
    /**
     * 加载老师的文章列表
     */
    @Override
    public void searchCollectedArticles(String teacherId,String page,final DataCallback<CollectArticleBean> callback) {
        // Posts page and teacher_id to the teacher article-list endpoint and yields the same
        // CollectArticleBean type as getCollectedArticles.
        HttpRequest request = new HttpRequest(ApiUrls.getArticleTeacherListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);//page
        request.put("teacher_id", teacherId);//teacher_id
        request.setCallback(new BusinessResultCallback<CollectArticleBean>() {
            @Override
            public void onSuccess(CollectArticleBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTeacherArticleList", request);
    }
    /**
     * 对该文章点赞设置
     */
    @Override
    public void setArticleCollected(String artId,boolean isAppreciate,final DataCallback<ResultBean> callback) {
        // Sets the like state of artId on the like endpoint. isAppreciate selects the state sent.
        HttpRequest request = new HttpRequest(ApiUrls.getHlLikeUrl(), HttpRequest.RequestMethod.POST);
        request.put("art_id", artId);//art_id
        // A boolean concatenated with an empty string gives "true" or "false", so this field
        // carries words, unlike is_collect in favoriteArticle which carries digits.
        request.put("is_appreciate", isAppreciate + "");//is_appreciate
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadArticleAddLike", request);
    }

    /**
     * 收藏文章
     */
    @Override
    public void favoriteArticle(String artId,boolean isCollect,final DataCallback<ResultBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getHlCollectUrl(), HttpRequest.RequestMethod.POST);
        request.put("art_id", artId);//art_id
        // Maps true to "1" and false to "0", so favoriteArticle(id, true, cb) posts is_collect=1.
        request.put("is_collect", isCollect ? "1" : "0");//is_collect
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadArticleCollect", request);
    }

    /**
     * 删除评论
     */
    @Override
    public void addArticleComment(String artId,String commentId,final DataCallback<ResultBean> callback) {
        // Sends artId under the key article_id and commentId as comment_id to the delete-comment
        // endpoint; the article key here is article_id, not art_id as in the other article calls.
        HttpRequest request = new HttpRequest(ApiUrls.getDeleteCommentUrl(), HttpRequest.RequestMethod.POST);
        request.put("article_id", artId);//article_id
        request.put("comment_id", commentId);//comment_id
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDeleteComment", request);
    }

    /**
     * 添加评论
     */
    @Override
    public void reportArticle(String artId,String content,final DataCallback<ResultBean> callback) {
        // Sends artId as art_id and the given content text to the add-comment endpoint.
        HttpRequest request = new HttpRequest(ApiUrls.getAddCommentUrl(), HttpRequest.RequestMethod.POST);
        request.put("art_id", artId);//art_id
        request.put("content", content);//content
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());

            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAddComment", request);
    }
}
