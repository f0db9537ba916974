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
    void getSearchByType(String type, int pageSize, DataCallback<HomeClassBean> callback);

    void getTeamGoods(String goodsId, DataCallback<ChangeABatchVideoBean> callback);

    void getLessonListValidate(String lessonIds, DataCallback<List<EmptyResult>> callback);

    void getShareOrderChainJava(String data, DataCallback<RecommendBean> callback);

    void updateYpyInfo(String videoInfo, int type, DataCallback<List<EmptyResult>> callback);

    void getLessonUserDefine(String id, String mobileXPort, DataCallback<RouteBatchDownloadBean> callback);

    /**
     * Besides the String keys, this call takes a BaseVideoBean. getLessonByType and getLessonYpAll
     * take one too, each as the argument just before the callback.
     */
    void getUserKownFormatData(String data, String lessonId, BaseVideoBean lastStudyItem, DataCallback<VideoDetailBean> callback);

    void getBatchDownloadByLesson(String lessonId, DataCallback<VideoCommentHeaderBean> callback);

    void getUserLessonOrJava(String data, DataCallback<RouteBatchDownloadBean> callback);

    void getAdvResourceInfoJava(String model, DataCallback<ADBean> callback);

    /**
     * This gives the same VideoCatalogueBean result as getPodLessonDurMapJava. The two differ only
     * in the String passed in.
     */
    void getPodLessonDurMap(String keyMap, DataCallback<VideoCatalogueBean> callback);

    void getPodLessonDurMapJava(String data, DataCallback<VideoCatalogueBean> callback);

    /**
     * There are eight parameters here. page and pageSize are adjacent ints, as are userGender and
     * userSeekHelp, with three Strings between the two pairs. Any swap within those runs compiles.
     */
    void getUserCommentJava(String lessonId, int page, int pageSize, String out, String goodsId, String lessonHomePage, int userGender, int userSeekHelp, DataCallback<CommentBean> callback);

    void getLessonYpyDate(String upyun, DataCallback<List<EmptyResult>> callback);

    /**
     * sub is a boolean placed between the id and the BaseVideoBean.
     */
    void getLessonByType(String data, String id, boolean sub, BaseVideoBean baseVideoBean, DataCallback<VideoPlayBean> callback);

    void getLessonAlbum(String menuId, DataCallback<AlbumBean> callback);

    void getUserCommomJava(String lessonId, String userComment, String type, DataCallback<EmptyResult> callback);

    void getGoodsClassDetail(String classId, DataCallback<TeacherHomeBean> callback);

    void getLessonYpAll(String ypyKey, String id, BaseVideoBean baseVideoBean, DataCallback<VideoPlayBean> callback);

    void getYpyPlayList(String list, int page, DataCallback<AlbumDetailBean> callback);

    void getUserQuery(String messCenterAdapt, String type, int page, DataCallback<VideoEvaluationBean> callback);

    void getBatchVideoList(String data, String courseEntrance, String type, DataCallback<BaseBusinessBean> callback);

    void getUserVideoListByType(String type, int page, DataCallback<TeacherHomeShortVideoList> callback);

    void getSeriesPayQuestJava(String seriesIds, DataCallback<RedirectInfoBean> callback);

    void getUserDeleteJava(String data, String type, DataCallback<TeacherLiveListBean> callback);

    void getRechargeButton(DataCallback<HomeBottomMiddleIcon> callback);

    void getUserCommentsJava(String lessonId, DataCallback<AllCommentBean> callback);

    void removeJpTwo(String lpKey, DataCallback<List<EmptyResult>> callback);

    /**
     * These are three String ids in a row, so their order is kept only by position.
     */
    void getGoodPackages(String hxLessonId, String langCode, String treasureId, DataCallback<List<CollectionBean>> callback);

    void getBatchList(String typeId, int page, DataCallback<UserHomeShortVideoList> callback);

    void getBatchVideoDownload(String lessonId, String state, DataCallback<SeriesBatchDownloadBean> callback);

    /**
     * The callback gets a bare List of SeriesdirBean.
     */
    void getUserGetPlay(String seriesId, int page, DataCallback<List<SeriesdirBean>> callback);

    void getGoodsClassList(String classId, int page, DataCallback<TeacherHomeListBean> callback);
}
