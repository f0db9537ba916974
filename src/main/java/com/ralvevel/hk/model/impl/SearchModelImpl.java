/*
 * Sends the five SearchApi searches for books, software, recommendations, videos and articles.
 * Each is a POST to its own ApiUrls endpoint with the same four form fields: keyword, class_id,
 * sort and page. Every method builds its request, attaches a callback, registers this object as
 * the global exception listener and hands the request to the RequestManager singleton under a
 * per-method tag. On success the callback forwards the parsed bean, and on failure it forwards the
 * AppException's code and message. The methods share no state; the constructor's ErrorHandler is
 * passed up to the AppExceptionListener superclass.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.RecommendSearchVideoBean;
import com.ralvevel.hk.bean.SearchArticleBean;
import com.ralvevel.hk.bean.SearchBookBean;
import com.ralvevel.hk.bean.SearchRecommendBean;
import com.ralvevel.hk.bean.SearchSoftwareBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.SearchApi;

public class SearchModelImpl extends AppExceptionListener implements SearchApi {

    /**
     * The handler goes to AppExceptionListener, and since each search registers this object as its
     * global listener, all five searches report through the same handler.
     */
    public SearchModelImpl(ErrorHandler handler) {
        super(handler);
    }

    /**
     * Book search. The four methods after it differ from this one only in endpoint, result bean
     * and tag, so a change to the field set has to be made in all five.
     */
    @Override
    public void searchBooks(String keyword, String classId, String sort, int page, final DataCallback<SearchBookBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchBookUrl(), HttpRequest.RequestMethod.POST);
        // Keyword, class_id and sort are put exactly as given, with no empty or null filtering, so
        // an empty string is sent as an empty field.
        request.put("keyword", keyword);
        request.put("class_id", classId);
        request.put("sort", sort);
        // The int page is turned into text by concatenation, so page 1 is sent as "1".
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SearchBookBean>() {
            @Override
            public void onSuccess(SearchBookBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchReadBook", request);
    }

    /**
     * Software search goes to its own endpoint and parses into SearchSoftwareBean.
     */
    @Override
    public void searchSoftware(String keyword, String classId, String sort, int page, final DataCallback<SearchSoftwareBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchSoftwareUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("class_id", classId);
        request.put("sort", sort);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SearchSoftwareBean>() {
            @Override
            public void onSuccess(SearchSoftwareBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodSearchSoftware", request);
    }

    /**
     * Recommendation search parses into SearchRecommendBean.
     */
    @Override
    public void searchRecommend(String keyword, String classId, String sort, int page, final DataCallback<SearchRecommendBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchRecommendUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("class_id", classId);
        request.put("sort", sort);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SearchRecommendBean>() {
            @Override
            public void onSuccess(SearchRecommendBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // This tag string is also used by ReadBookModelImpl.getReadAudioDetail.
        RequestManager.getInstance().execute("loadSearchRecommend", request);
    }

    /**
     * Video search parses into RecommendSearchVideoBean rather than a Search-prefixed bean like
     * the others.
     */
    @Override
    public void searchVideos(String keyword, String classId, String sort, int page, final DataCallback<RecommendSearchVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("class_id", classId);
        request.put("sort", sort);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<RecommendSearchVideoBean>() {
            @Override
            public void onSuccess(RecommendSearchVideoBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodRecommendSearchVideo", request);
    }

    /**
     * Article search parses into SearchArticleBean and otherwise matches the other four.
     */
    @Override
    public void searchArticles(String keyword, String classId, String sort, int page, final DataCallback<SearchArticleBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchArticleUrl(), HttpRequest.RequestMethod.POST);
        request.put("keyword", keyword);
        request.put("class_id", classId);
        request.put("sort", sort);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<SearchArticleBean>() {
            @Override
            public void onSuccess(SearchArticleBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodSearchArticle", request);
    }
}
