/*
 * Declares video, album, comment, teacher, catalogue and download requests as void methods, each
 * ending in a DataCallback typed with the bean it yields. Playback and detail lookups also take a
 * BaseVideoBean besides the video id. Several calls come in pairs that share a result type but
 * differ in key, such as a videoId versus a chapterId for route downloads. Page arrives as an int
 * in most paged calls but as a String in getTeacherLiveList.
 */
package api;

import com.ralvevel.hk.bean.ADBean;
import com.ralvevel.hk.bean.AlbumBean;
import com.ralvevel.hk.bean.AlbumDetailBean;
import com.ralvevel.hk.bean.AllCommentBean;
import com.ralvevel.hk.bean.BaseBusinessBean;
import com.ralvevel.hk.bean.BaseVideoBean;
import com.ralvevel.hk.bean.ChangeABatchVideoBean;
import com.ralvevel.hk.bean.CollectionBean;
import com.ralvevel.hk.bean.CommentBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.HomeBottomMiddleIcon;
import com.ralvevel.hk.bean.HomeClassBean;
import com.ralvevel.hk.bean.RecommendBean;
import com.ralvevel.hk.bean.RedirectInfoBean;
import com.ralvevel.hk.bean.RouteBatchDownloadBean;
import com.ralvevel.hk.bean.SeriesBatchDownloadBean;
import com.ralvevel.hk.bean.SeriesdirBean;
import com.ralvevel.hk.bean.TeacherHomeBean;
import com.ralvevel.hk.bean.TeacherHomeListBean;
import com.ralvevel.hk.bean.TeacherHomeShortVideoList;
import com.ralvevel.hk.bean.TeacherLiveListBean;
import com.ralvevel.hk.bean.UserHomeShortVideoList;
import com.ralvevel.hk.bean.VideoCatalogueBean;
import com.ralvevel.hk.bean.VideoCommentHeaderBean;
import com.ralvevel.hk.bean.VideoDetailBean;
import com.ralvevel.hk.bean.VideoEvaluationBean;
import com.ralvevel.hk.bean.VideoPlayBean;

import java.util.List;

public interface VideoCourseApi {
    /**
     * The int is a page number.
     */
    void getHomeClass(String classId, int page, DataCallback<HomeClassBean> callback);

    /**
     * Keyed by a single videoId, as are getRecommend, getVideoCommentHeader and the two catalogue
     * calls.
     */
    void changeBatchVideo(String videoId, DataCallback<ChangeABatchVideoBean> callback);

    /**
     * Takes a commentId and answers with a List of EmptyResult, like refreshVideoByKey, which
     * takes the same String.
     */
    void validateVideoKey(String commentId, DataCallback<List<EmptyResult>> callback);

    void getRecommend(String videoId, DataCallback<RecommendBean> callback);

    void updateVideoStatus(String followUserId, int status, DataCallback<List<EmptyResult>> callback);

    /**
     * getRouteBatchDownloadByKey yields the same RouteBatchDownloadBean from a chapterId instead
     * of a videoId and videoType.
     */
    void getRouteBatchDownload(String videoId, String videoType, DataCallback<RouteBatchDownloadBean> callback);

    /**
     * The BaseVideoBean follows videoId and videoUrl. getVideoPlay and getVideoPlayUrl also place
     * a BaseVideoBean just before the callback.
     */
    void getVideoDetail(String videoId, String videoUrl, BaseVideoBean baseVideoBean, DataCallback<VideoDetailBean> callback);

    void getVideoCommentHeader(String videoId, DataCallback<VideoCommentHeaderBean> callback);

    void getRouteBatchDownloadByKey(String chapterId, DataCallback<RouteBatchDownloadBean> callback);

    void getAd(String adType, DataCallback<ADBean> callback);

    /**
     * getVideoCatalogueByKey has the identical signature and result type, so only the method name
     * tells them apart.
     */
    void getVideoCatalogue(String videoId, DataCallback<VideoCatalogueBean> callback);

    void getVideoCatalogueByKey(String videoId, DataCallback<VideoCatalogueBean> callback);

    /**
     * There are eight parameters here. score and difficult are adjacent ints, as are imageWidth and
     * imageHeight, with three Strings between the two pairs. Any swap within those runs compiles.
     */
    void getComments(String videoId, int score, int difficult, String content, String pic, String isAsk, int imageWidth, int imageHeight, DataCallback<CommentBean> callback);

    void refreshVideoByKey(String commentId, DataCallback<List<EmptyResult>> callback);

    /**
     * isSeries is a boolean placed between the videoType and the BaseVideoBean.
     */
    void getVideoPlay(String videoId, String videoType, boolean isSeries, BaseVideoBean videoBaseBean, DataCallback<VideoPlayBean> callback);

    void getAlbum(String albumName, DataCallback<AlbumBean> callback);

    /**
     * commentId, content and type are Strings, and the answer is a single EmptyResult, not a List.
     */
    void reportVideo(String commentId, String content, String type, DataCallback<EmptyResult> callback);

    void getTeacherHome(String teacherId, DataCallback<TeacherHomeBean> callback);

    /**
     * Yields the same VideoPlayBean as getVideoPlay but takes a String from in place of videoType
     * and the isSeries flag.
     */
    void getVideoPlayUrl(String videoId, String from, BaseVideoBean videoBaseBean, DataCallback<VideoPlayBean> callback);

    void getAlbumDetail(String albumId, int page, DataCallback<AlbumDetailBean> callback);

    /**
     * videoType is a String here, as in getRouteBatchDownload, while getSeriesDirList takes
     * videoType as an int.
     */
    void getVideoEvaluation(String videoId, String videoType, int page, DataCallback<VideoEvaluationBean> callback);

    void getBaseBusinessByKeys(String videoId, String type, String deviceNum, DataCallback<BaseBusinessBean> callback);

    void getTeacherShortVideos(String teacherId, int page, DataCallback<TeacherHomeShortVideoList> callback);

    void getRedirectInfo(String keyWord, DataCallback<RedirectInfoBean> callback);

    void getTeacherLiveList(String teacherId, String page, DataCallback<TeacherLiveListBean> callback);

    void getBottomMiddleIcon(DataCallback<HomeBottomMiddleIcon> callback);

    void getAllComments(String commentId, DataCallback<AllCommentBean> callback);

    void deleteVideoByKey(String albumId, DataCallback<List<EmptyResult>> callback);

    /**
     * Yields a List of CollectionBean. type comes before videoType, and both are Strings.
     */
    void getCollectionByKeys(String videoId, String type, String videoType, DataCallback<List<CollectionBean>> callback);

    void getUserShortVideos(String userId, int page, DataCallback<UserHomeShortVideoList> callback);

    void getSeriesBatchDownload(String videoId, String videoType, DataCallback<SeriesBatchDownloadBean> callback);

    /**
     * videoType is an int here, unlike the String videoType in getSeriesBatchDownload just above.
     */
    void getSeriesDirList(String videoId, int videoType, DataCallback<List<SeriesdirBean>> callback);

    void getTeacherHomeList(String teacherId, int page, DataCallback<TeacherHomeListBean> callback);
}
