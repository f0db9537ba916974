/*
 * Wraps one DataModelImpl, built from the caller's ErrorHandler, and forwards comment-reply,
 * series-directory, video-detail and album requests to it. Most methods pass the caller's callback
 * straight to the model. Only createAlbum puts its own callback in between, turning the model's
 * AlbumBean into a CreateAlbumResultBean.
 */
package com.ralvevel.hk.net.presenter;

import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.AllCommentBean;
import com.ralvevel.hk.bean.CreateAlbumResultBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.model.impl.DataModelImpl;
import java.util.List;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 评论、目录与视频详情的请求，交给 DataModelImpl
 */
public class CollectionPresenter {
    private final DataModelImpl dataModel;

    public CollectionPresenter(ErrorHandler host) {
        dataModel = new DataModelImpl(host);
    }

    public void getAllReplies(String commentId, DataCallback<AllCommentBean> callback) {
        dataModel.getAllComments(commentId, callback);
    }

    public void likeEvaluation(String commentId, DataCallback<List<EmptyResult>> callback) {
        dataModel.refreshVideoByKey(commentId, callback);
    }

    public void loadSeriesDir(String videoId, int videoType, DataCallback<List<SeriesdirBean>> callback) {
        dataModel.getSeriesDirList(videoId, videoType, callback);
    }

    public void loadVideoDetail(String videoId, String videoType, DataCallback<VideoDetailBean> callback) {
        // The fourth model argument is always null here, so callers of this method cannot supply
        // it.
        dataModel.getVideoDetail(videoId, videoType, null, callback);
    }

    public void createAlbum(String albumName, final DataCallback<CreateAlbumResultBean> callback) {
        // The inner callback carries only the album id across to the caller; errors reach the
        // caller with their code and message unchanged.
        dataModel.getAlbum(albumName, new DataCallback<AlbumBean>() {
            @Override
            public void onSuccess(AlbumBean albumBean) {
                // Only album_id is copied, so every other field of the result keeps its default.
                CreateAlbumResultBean result = new CreateAlbumResultBean();
                result.setAlbum_id(albumBean.getAlbum_id());
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
