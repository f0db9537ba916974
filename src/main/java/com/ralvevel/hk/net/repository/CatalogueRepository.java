/*
 * Forwards catalogue, series-list and home-class requests to one DataModelImpl created from the
 * caller's ErrorHandler, handing each HttpCallback on unchanged so the model's answer reaches the
 * caller directly.
 */
package com.ralvevel.hk.net.repository;

import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import com.ralvevel.hk.net.HttpCallback;

import java.util.List;

import api.ErrorHandler;

/**
 * 目录与分类页的请求，交给 DataModelImpl
 */
public class CatalogueRepository {

    private final DataModelImpl dataModel;

    public CatalogueRepository(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void getCatalogue(String videoId, HttpCallback<VideoCatalogueBean> callback) {
        dataModel.getVideoCatalogue(videoId, callback);
    }

    public void getSeriesList(String videoId, int videoType, HttpCallback<List<SeriesdirBean>> callback) {
        dataModel.getSeriesDirList(videoId, videoType, callback);
    }

    public void getHomeClassData(String className, HttpCallback<HomeClassBean> callback) {
        // The page argument is fixed at 1, so only the first page of a class is ever requested
        // through this method.
        dataModel.getHomeClass(className, 1, callback);
    }
}
