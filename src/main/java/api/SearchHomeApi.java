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

    void getAlreadyStudy(String menuId, String postData, int frState, DataCallback<AlreadyStudyBean> callback);

    void addAlbum(String type, String id, DataCallback<AddAlbumResultBean> callback);

    void getClassifyFiltrate(String id, DataCallback<ClassifyFiltrateBean> callback);

    void getSearchWords(DataCallback<SearchWordsBean> callback);

    void getValueCourse(int page, DataCallback<ValueCourseBean> callback);

    void getHome(DataCallback<HomeBean> callback);

    void getClassRecommendVideo(String id, DataCallback<ClassRecommendVideo> callback);

    void getGuessYouLikeTags(DataCallback<GuessYouLikeRecommendedTagsBean> callback);

    void getSubscriptLiveList(String id, int page, DataCallback<SubscriptLiveListBean> callback);

    /**
     * This delivers a List of HomeBean.RecommendVideoBean, whereas getMoreGuessYouLike delivers a
     * single HomeBean.RecommendVideo.
     */
    void getRecommendVideoList(String id, DataCallback<List<HomeBean.RecommendVideoBean>> callback);

    /**
     * searchCurrency, searchSeries, getOrderForUserJava and getInStudyMessage all use the order
     * searchWords, searchType, pageNum, source.
     */
    void searchAlbum(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchAlbumBean> callback);

    void checkByKey(String id, DataCallback<List<EmptyResult>> callback);

    /**
     * Both lists are declared as ArrayList, so a plain List must be copied into one first.
     */
    void getBusinessByIds(ArrayList<String> userIds, ArrayList<String> classIds, DataCallback<BusinessBean> callback);

    void getRecommendVideo(String id, DataCallback<HomeBean.RecommendVideo> callback);

    void getCollectionList(String type, int page, String id, DataCallback<CollectionListBean> callback);

    void getCollectCollection(String id, int page, DataCallback<CollectCollectionBean> callback);

    /**
     * Unlike the other search calls, this one has no searchType, so source moves up to third
     * place.
     */
    void searchTeacher(String searchWords, int pageNum, String source, DataCallback<SearchTeacherBean> callback);

    void submitEmptyResult(String content, String type, String id, String contact, DataCallback<List<EmptyResult>> callback);

    void searchLiveCourse(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchLiveCourseBean> callback);

    void getSearchRecommendWord(String searchWords, DataCallback<SearchRecommendWordBean> callback);

    /**
     * page and size are adjacent ints, and refresh is a separate boolean. getInterestClassInfo
     * returns the same bean without paging.
     */
    void getInterestClassDetail(String id, String type, int page, int size, boolean refresh, DataCallback<InterestClassDetailBean> callback);

    void getInterestClassDetailByKey(String id, String type, DataCallback<InterestClassDetailBean> callback);

    void getArticleResultByKey(String id, String type, DataCallback<ResultBean> callback);

    void getAlbumList(String searchKey, String orderType, String lessonClass, DataCallback<AlbumListBean> callback);

    void searchSeries(String searchWords, String searchType, int pageNum, String source, DataCallback<SearchSeriesBean> callback);

    void getHomeList(String recommType, String page, String id, String type, DataCallback<HomeListBean> callback);

    void getBusinessAll(DataCallback<BusinessBean> callback);

    void searchVideoList(String searchWords, String searchType, int pageNum, String source, DataCallback<VideoListBean> callback);

    void getHomeListByKey(String id, String page, DataCallback<HomeListBean> callback);

    void getLiveMessageRemind(DataCallback<LiveMessageRemindBean> callback);
}
