package api;

import com.ralvevel.hk.bean.AddAlbumResultBean;
import com.ralvevel.hk.bean.AlbumListBean;
import com.ralvevel.hk.bean.AlreadyStudyBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.ClassRecommendVideo;
import com.ralvevel.hk.bean.ClassifyFiltrateBean;
import com.ralvevel.hk.bean.CollectCollectionBean;
import com.ralvevel.hk.bean.CollectionListBean;
import com.ralvevel.hk.bean.EmptyResult;
import com.ralvevel.hk.bean.GuessYouLikeRecommendedTagsBean;
import com.ralvevel.hk.bean.HomeBean;
import com.ralvevel.hk.bean.HomeListBean;
import com.ralvevel.hk.bean.InterestClassDetailBean;
import com.ralvevel.hk.bean.LiveMessageRemindBean;
import com.ralvevel.hk.bean.SearchAlbumBean;
import com.ralvevel.hk.bean.SearchLiveCourseBean;
import com.ralvevel.hk.bean.SearchRecommendWordBean;
import com.ralvevel.hk.bean.SearchSeriesBean;
import com.ralvevel.hk.bean.SearchTeacherBean;
import com.ralvevel.hk.bean.SearchWordsBean;
import com.ralvevel.hk.bean.SubscriptLiveListBean;
import com.ralvevel.hk.bean.ValueCourseBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.bean.article.ResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Results come only through the DataCallback. Page numbers are ints, except in getAuthorData and
 * getExperienceToExamineData, which take page as a String.
 */
public interface SearchHomeApi {

    void getBatchDownloadByLessonId(String menuId, String postData, int frState, DataCallback<AlreadyStudyBean> callback);

    void getBatchDownloadByLessonIdYpy(String type, String id, DataCallback<AddAlbumResultBean> callback);

    void getLabelsSSQ(String id, DataCallback<ClassifyFiltrateBean> callback);

    void getUserByIdNoLogin(DataCallback<SearchWordsBean> callback);

    void getFollowPagerList(int page, DataCallback<ValueCourseBean> callback);

    void getLabelState(DataCallback<HomeBean> callback);

    void getGuessYouLikeList(String id, DataCallback<ClassRecommendVideo> callback);

    void getTopRecommend(DataCallback<GuessYouLikeRecommendedTagsBean> callback);

    void getLiveMessageList(String id, int page, DataCallback<SubscriptLiveListBean> callback);

    /**
     * This delivers a List of HomeBean.RecommendVideoBean, whereas getMoreGuessYouLike delivers a
     * single HomeBean.RecommendVideo.
     */
    void getGuessYouLikeLessonList(String id, DataCallback<List<HomeBean.RecommendVideoBean>> callback);

    /**
     * searchCurrency, searchSeries, getOrderForUserJava and getInStudyMessage all use the order
     * searchWords, searchType, pageNum, source.
     */
    void searchCurrency(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchAlbumBean> callback);

    void getBuyGoods(String id, DataCallback<List<EmptyResult>> callback);

    /**
     * Both lists are declared as ArrayList, so a plain List must be copied into one first.
     */
    void getStudyContribute(ArrayList<String> userIds, ArrayList<String> classIds, DataCallback<BusinessBean> callback);

    void getMoreGuessYouLike(String id, DataCallback<HomeBean.RecommendVideo> callback);

    void getNewMyFollow(String type, int page, String id, DataCallback<CollectionListBean> callback);

    void getHmLabel(String id, int page, DataCallback<CollectCollectionBean> callback);

    /**
     * Unlike the other search calls, this one has no searchType, so source moves up to third
     * place.
     */
    void searchTeacher(String searchWords, int pageNum, String source, DataCallback<SearchTeacherBean> callback);

    void getMessTousuJava(String content, String type, String id, String contact, DataCallback<List<EmptyResult>> callback);

    void getOrderForUserJava(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchLiveCourseBean> callback);

    void getSearchRecommendWord(String searchWords, DataCallback<SearchRecommendWordBean> callback);

    /**
     * page and size are adjacent ints, and refresh is a separate boolean. getInterestClassInfo
     * returns the same bean without paging.
     */
    void getInterestClassDetail(String id, String type, int page, int size, boolean refresh, DataCallback<InterestClassDetailBean> callback);

    void getInterestClassInfo(String id, String type, DataCallback<InterestClassDetailBean> callback);

    void getArticleResult(String id, String type, DataCallback<ResultBean> callback);

    void getKeyGoods(String searchKey, String orderType, String lessonClass, DataCallback<AlbumListBean> callback);

    void searchSeries(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchSeriesBean> callback);

    void getAuthorData(String recommType, String page, String id, String type, DataCallback<HomeListBean> callback);

    void getFreeSecretGoodsIds(DataCallback<BusinessBean> callback);

    void getInStudyMessage(String searchWords, String searchType, int pageNum, String source, DataCallback<VideoListBean> callback);

    void getExperienceToExamineData(String id, String page, DataCallback<HomeListBean> callback);

    void getLiveMessageRemind(DataCallback<LiveMessageRemindBean> callback);
}
