/*
 * Implements the audio API with one POST request per call through the shared RequestManager,
 * passing parsed beans to the caller's DataCallback and failures as code and message. Three calls
 * return data through a BusinessResultCallback; recordAudioProgress has no caller callback and
 * attaches a SimpleJsonCallback whose handlers do nothing. Every request registers this object,
 * built around the given ErrorHandler, as its global exception listener before it is executed.
 */
package com.ralvevel.hk.model.impl;

import com.ralvevel.hk.bean.AudioDetailBean;
import com.ralvevel.hk.bean.AudioListBean;
import com.ralvevel.hk.bean.AudioPlayBean;
import com.ralvevel.hk.bean.Result;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.SimpleJsonCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import api.AppExceptionListener;
import api.AudioApi;
import api.DataCallback;
import api.ErrorHandler;

/**
 * 音频
 */

public class AudioModelImpl extends AppExceptionListener implements AudioApi {
    public AudioModelImpl(ErrorHandler handler) {
        super(handler);
    }


    /**
     * 音频每个分类的音频列表
     */
    @Override
    public void getAudioList(String classId,String sort,String page,final DataCallback<AudioListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAudioIndexUrl(), HttpRequest.RequestMethod.POST);
        // Concatenating with an empty string turns a null classId, sort or page into the text
        // "null"; non-null values pass unchanged.
        request.put("class_id", classId + "");
        request.put("sort", sort + "");
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<AudioListBean>() {
            @Override
            public void onSuccess(AudioListBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAudioList", request);
    }

    /**
     * 获取音频详情
     */
    @Override
    public void getAudioDetail(String audioId,final DataCallback<AudioDetailBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAudioDetailUrl(), HttpRequest.RequestMethod.POST);
        // audioId is put as given, with no check for null or empty.
        request.put("audio_id", audioId);
        request.setCallback(new BusinessResultCallback<AudioDetailBean>() {
            @Override
            public void onSuccess(AudioDetailBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAudioDetail", request);
    }

    /**
     * 音频统计
     */
    @Override
    public void recordAudioProgress(String audioId, int currentPosition) {
        HttpRequest request = new HttpRequest(ApiUrls.getAudioPlayTimeStatsUrl(), HttpRequest.RequestMethod.POST);
        request.put("audio_id", audioId);
        // The int position is sent as decimal text, so 15000 is posted as "15000".
        request.put("time", currentPosition + "");
        // Both handlers are empty, so the parsed Result and any AppException handed to onFailure
        // are discarded and the caller learns nothing of the outcome.
        request.setCallback((new SimpleJsonCallback<Result>() {
            @Override
            public void onSuccess(Result data) {
            }

            @Override
            public void onFailure(AppException e) {

            }
        }));
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTimeStats", request);
    }

    /**
     * 获取音频播放链接
     */
    @Override
    public void getAudioPlayUrl(String audioId,final DataCallback<AudioPlayBean> callback) {
        // Same audio_id form as getAudioDetail, but posted to the play-URL endpoint and parsed as
        // AudioPlayBean.
        HttpRequest request = new HttpRequest(ApiUrls.getAudioPlayUrl(), HttpRequest.RequestMethod.POST);
        request.put("audio_id", audioId);
        request.setCallback(new BusinessResultCallback<AudioPlayBean>() {
            @Override
            public void onSuccess(AudioPlayBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(),e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // Uses the same RequestManager key as getAudioDetail.
        RequestManager.getInstance().execute("loadAudioDetail", request);
    }


}
