/*
 * Sends statistics and lookup calls as HTTP requests through the shared RequestManager. Only
 * getAliyunToken and getBusinessData return parsed beans through the caller's DataCallback; the
 * other methods attach SimpleJsonCallback handlers that do nothing. postParams stands apart: it
 * serialises a map with Gson, encodes it through Base64Utils and sends it in a GET query string
 * with a seconds timestamp. Only getAliyunToken, getBusinessData, getFileInfo and clearCache
 * register this object as the global exception listener.
 */
package com.ralvevel.hk.model.impl;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralvevel.hk.bean.ALiYunTokenBean;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.Result;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.SimpleJsonCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;
import com.ralvevel.hk.utils.Base64Utils;
import com.ralvevel.hk.utils.Base64Utils2;

import java.util.HashMap;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.MiscApi;

/**
 * 统计
 */

public class StatsModelImpl extends AppExceptionListener implements MiscApi {
    public StatsModelImpl(ErrorHandler handler) {
        super(handler);
    }

    /**
     * 阿里云token
     */
    @Override
    public void getAliyunToken(final DataCallback<ALiYunTokenBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAlilogTokenUrl(), HttpRequest.RequestMethod.POST);
        // The call takes no arguments beyond the callback, so the form carries only this fixed
        // placeholder pair.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<ALiYunTokenBean>() {
            @Override
            public void onSuccess(ALiYunTokenBean data) {
                callback.onSuccess(data);
            }
            // On failure the caller's callback receives the error code and message.
            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadHKSite", request);
    }

    /**
     * 商务渠道信息
     */
    @Override
    public void getBusinessData(String channelInfo,String deviceNum,final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getDeviceStatsUrl(), HttpRequest.RequestMethod.POST);
        // channelInfo is posted as channel and deviceNum as device_num.
        request.put("channel", channelInfo);
        request.put("device_num", deviceNum);
        // Brand, model and Android release are read from android.os.Build at call time, not
        // supplied by the caller.
        request.put("device_brand", Build.BRAND);
        request.put("device_model", Build.MODEL);
        request.put("system_version", Build.VERSION.RELEASE);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean data) {
                callback.onSuccess(data);
            }
            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDeviceStats", request);
    }

    /**
     * 视频播放埋点
     */
    @Override
    public void deleteFile(String videoId) {
        // Posts video_id to the short-video play endpoint; the outcome is discarded and no global
        // exception listener is attached.
        HttpRequest request = new HttpRequest(ApiUrls.getShortVideoPlayVideoUpUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId);
        request.setCallback(new SimpleJsonCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean data) {
            }
            @Override
            public void onFailure(AppException e) {
            }
        });

        RequestManager.getInstance().execute("loadBuryingPlayVideo", request);
    }

    @Override
    public void getFileInfo(String id) {
        // Posts id to the ad click-stats endpoint, discarding the outcome.
        HttpRequest request = new HttpRequest(ApiUrls.getAdStaticClicksUrl(), HttpRequest.RequestMethod.POST);
        request.put("id", id);
        request.setOnGlobalExceptionListener(this);
        request.setCallback(new SimpleJsonCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
            }
            @Override
            public void onFailure(AppException e) {
            }
        });
        // Reuses the RequestManager key of getAliyunToken.
        RequestManager.getInstance().execute("loadHKSite", request);
    }

    /**
     * 登录统计
     */
    @Override
    public void clearCache() {
        HttpRequest request = new HttpRequest(ApiUrls.getLoginStatsUrl(), HttpRequest.RequestMethod.POST);
        // The placeholder value here is "e", not the "empty" used in getAliyunToken.
        request.put("empty", "e");
        request.setCallback(new SimpleJsonCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
            }
            @Override
            public void onFailure(AppException e) {
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLoginStats", request);
    }

    @Override
    public void postParams(HashMap<String, Object> params) {
        // Gson serialises the map, so a null map yields the text "null", and entries follow the
        // HashMap's iteration order.
        String json = new Gson().toJson(params);
        // Replaces each CRLF pair with LF before encoding; a lone CR is left unchanged.
        json = json.replaceAll("\r\n", "\n");
        String normalized = Base64Utils2.normalizeUtf8(json);
        // The encoded text is appended to the URL as is, with no further URL encoding.
        String encoded = Base64Utils.encodeBase64(normalized);
        long currentTime = System.currentTimeMillis();
        // Integer division gives whole seconds, so 12,345 ms becomes "12".
        String time = currentTime / 1000 + "";
        // The query carries d with the encoded payload, time in seconds and a fixed t value.
        String upUrl = ApiUrls.getAnalyticsUrl() + "?d=" + encoded + "&time=" + time + "&t=nginxlogs";
        // Sent as GET with no form fields, and without a global exception listener.
        HttpRequest httpRequest = new HttpRequest(upUrl, HttpRequest.RequestMethod.GET);
        httpRequest.setCallback(new SimpleJsonCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
            }

            @Override
            public void onFailure(AppException e) {
            }
        });
        RequestManager.getInstance().execute("loadPlayTrack", httpRequest);
    }

    /**
     * 每一本书播放信息
     */
    @Override
    public void getVideoInfo(String bookId) {
        HttpRequest request = new HttpRequest(ApiUrls.getBookStatsDailyUrl(), HttpRequest.RequestMethod.POST);
        // Posts book_id to the daily book-stats endpoint; the outcome is discarded.
        request.put("book_id", bookId);
        request.setCallback(new SimpleJsonCallback<BaseBusinessBean>() {
            @Override
            public void onSuccess(BaseBusinessBean data) {
            }
            @Override
            public void onFailure(AppException e) {
            }
        });
        RequestManager.getInstance().execute("loadStatsDailyBook", request);
    }

    /**
     * 上传视频播放时间
     */
    @Override
    public void submitFeedback(String videoId,String videoTime,String isEnd,String totalTime) {
        HttpRequest request = new HttpRequest(ApiUrls.getSetPlayVideoTimeUrl(), HttpRequest.RequestMethod.POST);
        // The request object is built before this check, but nothing is sent when videoId is null
        // or has length zero.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        request.put("video_id", videoId);
        // videoTime, isEnd and totalTime are put as given, with no check for null or empty.
        request.put("video_time", videoTime);
        request.put("is_end", isEnd);
        request.put("total_time", totalTime);
        request.setCallback(new SimpleJsonCallback<Result>() {
            @Override
            public void onSuccess(Result data) {

            }
            @Override
            public void onFailure(AppException e) {

            }
        });
        RequestManager.getInstance().execute("loadPlayVideoTime", request);
    }
}
