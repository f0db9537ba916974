/*
 * Builds one StatsModelImpl from the host ErrorHandler and forwards each reported ad id to its
 * getFileInfo call, with no callback and no result.
 */
package com.ralvevel.hk.mvp.presenter;

import com.ralvevel.hk.model.impl.StatsModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 广告点击统计，交给 StatsModelImpl
 */
public class AdPresenter {
    private final StatsModelImpl statsModel;

    public AdPresenter(ErrorHandler host) {
        statsModel = new StatsModelImpl(host);
    }

    public void reportAdClick(String id) {
        statsModel.getFileInfo(id);
    }
}
