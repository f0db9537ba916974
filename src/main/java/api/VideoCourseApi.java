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

/**
 * No method returns a value; results go to the DataCallback passed last.
 */
public interface VideoCourseApi {
    /**
     * The int is a page size, not a page number as in getBatchList and getUserVideoListByType.
     */
    void getHomeClass(String type, int pageSize, DataCallback<HomeClassBean> callback);

    void changeBatchVideo(String goodsId, DataCallback<ChangeABatchVideoBean> callback);

    void validateVideoKey(String lessonIds, DataCallback<List<EmptyResult>> callback);

    void getRecommend(String data, DataCallback<RecommendBean> callback);

    void updateVideoStatus(String videoInfo, int type, DataCallback<List<EmptyResult>> callback);

    void getRouteBatchDownload(String id, String mobileXPort, DataCallback<RouteBatchDownloadBean> callback);

    /**
     * Besides the String keys, this call takes a BaseVideoBean. getLessonByType and getLessonYpAll
     * take one too, each as the argument just before the callback.
     */
    void getVideoDetail(String data, String lessonId, BaseVideoBean lastStudyItem, DataCallback<VideoDetailBean> callback);

    void getVideoCommentHeader(String lessonId, DataCallback<VideoCommentHeaderBean> callback);

    void getRouteBatchDownloadByKey(String data, DataCallback<RouteBatchDownloadBean> callback);

    void getAd(String model, DataCallback<ADBean> callback);

    /**
     * This gives the same VideoCatalogueBean result as getPodLessonDurMapJava. The two differ only
     * in the String passed in.
     */
    void getVideoCatalogue(String keyMap, DataCallback<VideoCatalogueBean> callback);

    void getVideoCatalogueByKey(String data, DataCallback<VideoCatalogueBean> callback);

    /**
     * There are eight parameters here. page and pageSize are adjacent ints, as are userGender and
     * userSeekHelp, with three Strings between the two pairs. Any swap within those runs compiles.
     */
    void getComments(String lessonId, int page, int pageSize, String out, String goodsId, String lessonHomePage, int userGender, int userSeekHelp, DataCallback<CommentBean> callback);

    void refreshVideoByKey(String upyun, DataCallback<List<EmptyResult>> callback);

    /**
     * sub is a boolean placed between the id and the BaseVideoBean.
     */
    void getVideoPlay(String data, String id, boolean sub, BaseVideoBean baseVideoBean, DataCallback<VideoPlayBean> callback);

    void getAlbum(String menuId, DataCallback<AlbumBean> callback);

    void reportVideo(String lessonId, String userComment, String type, DataCallback<EmptyResult> callback);

    void getTeacherHome(String classId, DataCallback<TeacherHomeBean> callback);

    void getVideoPlayUrl(String ypyKey, String id, BaseVideoBean baseVideoBean, DataCallback<VideoPlayBean> callback);

    void getAlbumDetail(String list, int page, DataCallback<AlbumDetailBean> callback);

    void getVideoEvaluation(String messCenterAdapt, String type, int page, DataCallback<VideoEvaluationBean> callback);

    void getBaseBusinessByKeys(String data, String courseEntrance, String type, DataCallback<BaseBusinessBean> callback);

    void getTeacherShortVideos(String type, int page, DataCallback<TeacherHomeShortVideoList> callback);

    void getRedirectInfo(String seriesIds, DataCallback<RedirectInfoBean> callback);

    void getTeacherLiveList(String data, String type, DataCallback<TeacherLiveListBean> callback);

    void getBottomMiddleIcon(DataCallback<HomeBottomMiddleIcon> callback);

    void getAllComments(String lessonId, DataCallback<AllCommentBean> callback);

    void deleteVideoByKey(String lpKey, DataCallback<List<EmptyResult>> callback);

    /**
     * These are three String ids in a row, so their order is kept only by position.
     */
    void getCollectionByKeys(String hxLessonId, String langCode, String treasureId, DataCallback<List<CollectionBean>> callback);

    void getUserShortVideos(String typeId, int page, DataCallback<UserHomeShortVideoList> callback);

    void getSeriesBatchDownload(String lessonId, String state, DataCallback<SeriesBatchDownloadBean> callback);

    /**
     * The callback gets a bare List of SeriesdirBean.
     */
    void getSeriesDirList(String seriesId, int page, DataCallback<List<SeriesdirBean>> callback);

    void getTeacherHomeList(String classId, int page, DataCallback<TeacherHomeListBean> callback);
}
