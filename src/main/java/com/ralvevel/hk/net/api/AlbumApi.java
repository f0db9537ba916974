/*
 * Builds one VideoApiImpl from the host ErrorHandler and forwards each album, filter and
 * collection request to it. Both video-list methods go through searchVideoList, and each reshapes
 * its arguments first.
 */
package com.ralvevel.hk.net.api;

import com.ralvevel.hk.bean.AlbumListBean;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.CollectionListBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.model.impl.VideoApiImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 分类筛选与收藏列表的请求，交给 VideoApiImpl
 */
public class AlbumApi {
    private final VideoApiImpl videoModel;

    public AlbumApi(ErrorHandler host) {
        videoModel = new VideoApiImpl(host);
    }

    public void getClassifyFiltrate(String classId, DataCallback<ClassifyFiltrateBean> callback) {
        videoModel.getClassifyFiltrate(classId, callback);
    }

    public void getCollectionList(String token, int page, String type, DataCallback<CollectionListBean> callback) {
        videoModel.getCollectionList(token, page, type, callback);
    }

    /** The four filter ids go as one tag list ("0" = none). */
    public void getClassifyVideoList(String classId, String page, int sort, int tag1, int tag2, int tag3, int tag4, DataCallback<VideoListBean> callback) {
        // The four ids are joined with commas in order, e.g. 3, 0, 5 and 0 give "3,0,5,0".
        videoModel.searchVideoList(classId, page, sort, tag1 + "," + tag2 + "," + tag3 + "," + tag4, callback);
    }

    public void getAlbumList(String labelId, String order, String page, DataCallback<AlbumListBean> callback) {
        videoModel.getAlbumList(labelId, order, page, callback);
    }

    /** The videos of a lesson class (/video/class-video-list); the token goes with every signed request already. */
    public void getVideoList(String classId, String token, int page, DataCallback<VideoListBean> callback) {
        // The page number becomes a string (2 gives "2"), the sort is fixed at 0 and the tag list
        // is empty. The token argument isn't passed on.
        videoModel.searchVideoList(classId, page + "", 0, "", callback);
    }
}
