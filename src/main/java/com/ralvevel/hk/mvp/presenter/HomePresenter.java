/*
 * Builds one VideoApiImpl from the host ErrorHandler and forwards each home-page load to it
 * unchanged: the home data, a page of the home list and the live-message reminder. Each load
 * answers through its own DataCallback.
 */
package com.ralvevel.hk.mvp.presenter;

import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.HomeListBean;
import com.ralvevel.hk.bean.LiveMessageRemindBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 首页数据，交给 VideoApiImpl
 */
public class HomePresenter {
    private final VideoApiImpl videoModel;

    public HomePresenter(ErrorHandler host) {
        videoModel = new VideoApiImpl(host);
    }

    public void loadHomeData(DataCallback<HomeBean> callback) {
        videoModel.getHome(callback);
    }

    /**
     * The page and the excluded video ids are passed on as strings, exactly as given.
     */
    public void loadHomeList(String page, String excludeVideoIds, DataCallback<HomeListBean> callback) {
        videoModel.getHomeListByKey(page, excludeVideoIds, callback);
    }

    public void loadLiveRemind(DataCallback<LiveMessageRemindBean> callback) {
        videoModel.getLiveMessageRemind(callback);
    }
}
