/*
 * Declares search, home-feed, album, collection and live-listing requests as void methods, each
 * taking as its last argument a DataCallback typed with the bean it yields. Page numbers are not
 * uniform: some methods take page as an int and others as a String. The search calls that share
 * the page, keyWords, classId, sort order all take classId as an int.
 */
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

public interface SearchHomeApi {

    void getAlreadyStudy(String type, String reserved, int page, DataCallback<AlreadyStudyBean> callback);

    /**
     * videoId comes before albumId, the same order getArticleResultByKey uses, while checkByKey
     * and submitEmptyResult lead with albumId.
     */
    void addAlbum(String videoId, String albumId, DataCallback<AddAlbumResultBean> callback);

    void getClassifyFiltrate(String classId, DataCallback<ClassifyFiltrateBean> callback);

    void getSearchWords(DataCallback<SearchWordsBean> callback);

    void getValueCourse(int page, DataCallback<ValueCourseBean> callback);

    void getHome(DataCallback<HomeBean> callback);

    void getClassRecommendVideo(String classId, DataCallback<ClassRecommendVideo> callback);

    void getGuessYouLikeTags(DataCallback<GuessYouLikeRecommendedTagsBean> callback);

    /**
     * page is a String but payType is an int, so swapping the two fails to compile.
     */
    void getSubscriptLiveList(String page, int payType, DataCallback<SubscriptLiveListBean> callback);

    /**
     * Yields a List of HomeBean.RecommendVideoBean, while getRecommendVideo, with the same String
     * page, yields a single HomeBean.RecommendVideo.
     */
    void getRecommendVideoList(String page, DataCallback<List<HomeBean.RecommendVideoBean>> callback);

    /**
     * searchLiveCourse and searchSeries use the same order page, keyWords, classId, sort.
     */
    void searchAlbum(String page, String keyWords, int classId, String sort, DataCallback<SearchAlbumBean> callback);

    void checkByKey(String albumId, DataCallback<List<EmptyResult>> callback);

    /**
     * Both inputs are declared as ArrayList, so a caller holding another List type must copy it
     * into an ArrayList first.
     */
    void getBusinessByIds(ArrayList<String> ids, ArrayList<String> types, DataCallback<BusinessBean> callback);

    void getRecommendVideo(String page, DataCallback<HomeBean.RecommendVideo> callback);

    /**
     * type sits last here but first in getCollectCollection, and both take page as an int.
     */
    void getCollectionList(String reserved, int page, String type, DataCallback<CollectionListBean> callback);

    void getCollectCollection(String type, int page, DataCallback<CollectCollectionBean> callback);

    /**
     * Unlike the other search calls, this one has no page, so sort moves up to third
     * place.
     */
    void searchTeacher(String keyword, int classId, String sort, DataCallback<SearchTeacherBean> callback);

    void submitEmptyResult(String albumId, String name, String introduce, String imgUrl, DataCallback<List<EmptyResult>> callback);

    void searchLiveCourse(String page, String keyWords, int classId, String sort, DataCallback<SearchLiveCourseBean> callback);

    void getSearchRecommendWord(String word, DataCallback<SearchRecommendWordBean> callback);

    /**
     * sort and page are adjacent ints, and hasHeader is a separate boolean. getInterestClassInfo
     * returns the same bean without paging.
     */
    void getInterestClassDetail(String classId, String tagId, int sort, int page, boolean hasHeader, DataCallback<InterestClassDetailBean> callback);

    /**
     * Takes the same classId and tagId as getInterestClassDetail and yields the same bean, but has
     * no sort, page or header flag.
     */
    void getInterestClassDetailByKey(String classId, String tagId, DataCallback<InterestClassDetailBean> callback);

    void getArticleResultByKey(String videoId, String albumId, DataCallback<ResultBean> callback);

    /**
     * All three are Strings with page last, unlike searchAlbum, which puts page first and takes
     * classId as an int.
     */
    void getAlbumList(String classId, String sort, String page, DataCallback<AlbumListBean> callback);

    void searchSeries(String page, String keyWords, int classId, String sort, DataCallback<SearchSeriesBean> callback);

    /**
     * Four Strings. getHomeListByKey keeps only page and excludeVideoIds, in that order, and
     * returns the same HomeListBean.
     */
    void getHomeList(String classId, String editType, String page, String excludeVideoIds, DataCallback<HomeListBean> callback);

    void getBusinessAll(DataCallback<BusinessBean> callback);

    /**
     * sort is an int here, although the search calls take it as a String, and classId is a String,
     * although they take it as an int.
     */
    void searchVideoList(String classId, String page, int sort, String tags, DataCallback<VideoListBean> callback);

    void getHomeListByKey(String page, String excludeVideoIds, DataCallback<HomeListBean> callback);

    void getLiveMessageRemind(DataCallback<LiveMessageRemindBean> callback);
}
