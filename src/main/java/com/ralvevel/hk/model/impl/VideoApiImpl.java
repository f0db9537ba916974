/*
 * Turns each SearchHomeApi call into one HTTP request and passes the outcome back to the caller's
 * DataCallback. Every method follows the same path: it builds an HttpRequest for a URL taken from
 * ApiUrls and puts form fields, with numbers and booleans turned into text by appending an empty
 * string. It then attaches a BusinessResultCallback that forwards a success bean to onSuccess and
 * a failure's code and message to onError, registers this object as the request's global exception
 * listener, and hands the request to the RequestManager singleton under a string tag. The only
 * state is the ErrorHandler given to the superclass, and the methods need no particular call
 * order.
 */
package com.ralvevel.hk.model.impl;

import android.net.Uri;
import android.text.TextUtils;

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
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;
import com.ralvevel.hk.utils.view.StringUtils;

import java.util.ArrayList;
import java.util.List;

import api.AppExceptionListener;
import api.DataCallback;
import api.ErrorHandler;
import api.SearchHomeApi;

/**
 * Declares no fields of its own, and each method builds a fresh request, so calls stay independent
 * of one another. Every method returns void, so a result reaches the caller only through the
 * DataCallback given to that call. All methods except getSearchRecommendWord use POST.
 */
public class VideoApiImpl extends AppExceptionListener implements SearchHomeApi {

    /**
     * The ErrorHandler goes to AppExceptionListener. Every request below registers this instance
     * as its global exception listener, so this handler-backed object is given to each request in
     * addition to that request's own callback.
     */
    public VideoApiImpl(ErrorHandler errorHandler) {
        super(errorHandler);
    }

    @Override
    public void searchVideoList(String classId, String page, int sort, String tags, final DataCallback<VideoListBean> callback) {
        // Starts from the raw value so that null or empty tags skip the stripping below and are
        // passed on unchanged.
        String tagList = tags;
        // TextUtils.isEmpty is true for both null and "", so stripping runs only on real text.
        // Removing every double quote and square bracket while keeping the commas turns an
        // array-style value such as ["3","7"] into 3,7.
        if (!TextUtils.isEmpty(tags)) {
            tagList = tags.replace("\"", "").replace("[","").replace("]","");
        }
        // page, class, sort and tags are sent as form fields. The int sort becomes its decimal
        // text, so 2 is sent as "2".
        HttpRequest request = new HttpRequest(ApiUrls.getVideoClassVideoListAltUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.put("class", classId);
        request.put("sort", sort + "");
        // Appending an empty string leaves an empty tagList as "" but turns a null tagList into
        // the four-character text "null".
        request.put("tags", tagList + "");
        // The callback only forwards results. The bean reaches callback.onSuccess unchanged, and a
        // failure reaches callback.onError as the AppException's code and message, so the
        // DataCallback never receives the exception object itself.
        request.setCallback(new BusinessResultCallback<VideoListBean>() {
            @Override
            public void onSuccess(VideoListBean videoListBean) {
                callback.onSuccess(videoListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        // Registers this instance, built around the constructor's ErrorHandler, as the request's
        // global exception listener, in addition to the callback set just above.
        request.setOnGlobalExceptionListener(this);
        // The tag string goes to RequestManager together with the request. Each method in this
        // class uses its own tag, except the two recommend-course methods, which share one.
        RequestManager.getInstance().execute("loadClassifyList", request);
    }

    @Override
    public void getClassifyFiltrate(String classId, final DataCallback<ClassifyFiltrateBean> callback) {
        // Sends only the class id, under the field name class. The callback is typed for
        // ClassifyFiltrateBean.
        HttpRequest request = new HttpRequest(ApiUrls.getVideoTagListAltUrl(), HttpRequest.RequestMethod.POST);
        request.put("class", classId);
        request.setCallback(new BusinessResultCallback<ClassifyFiltrateBean>() {
            @Override
            public void onSuccess(ClassifyFiltrateBean classifyFiltrateBean) {
                callback.onSuccess(classifyFiltrateBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTagList", request);
    }

    @Override
    public void getHome(final DataCallback<HomeBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getHomeIndexUrl(), HttpRequest.RequestMethod.POST);
        // The home index request always asks for page "1"; the caller cannot choose another page.
        request.put("page", "1");
        request.setCallback(new BusinessResultCallback<HomeBean>() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                callback.onSuccess(homeBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadHomeVideoList", request);
    }

    //获得推荐课程
    @Override
    public void getRecommendVideo(String page, final DataCallback<HomeBean.RecommendVideo> callback) {
        // getRecommendVideo and getRecommendVideoList post the same page field to the same
        // recommend-course URL under the same tag. They differ only in the callback type: a single
        // HomeBean.RecommendVideo here, and a List of HomeBean.RecommendVideoBean in the next
        // method.
        HttpRequest request = new HttpRequest(ApiUrls.getRecommendCourseUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<HomeBean.RecommendVideo>() {
            @Override
            public void onSuccess(HomeBean.RecommendVideo video) {
                callback.onSuccess(video);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadChangeRecommend", request);
    }

    //获得推荐课程
    @Override
    public void getRecommendVideoList(String page, final DataCallback<List<HomeBean.RecommendVideoBean>> callback) {
        // This is the list variant. page is passed through without conversion, so the caller
        // supplies it already as text.
        HttpRequest request = new HttpRequest(ApiUrls.getRecommendCourseUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<List<HomeBean.RecommendVideoBean>>() {
            @Override
            public void onSuccess(List<HomeBean.RecommendVideoBean> video) {
                callback.onSuccess(video);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadChangeRecommend", request);
    }

    @Override
    public void getSearchWords(final DataCallback<SearchWordsBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchWordsUrl(), HttpRequest.RequestMethod.POST);
        // The only body field is one named empty with an empty value, because this method has no
        // caller values to send.
        request.put("empty", "");
        request.setCallback(new BusinessResultCallback<SearchWordsBean>() {
            @Override
            public void onSuccess(SearchWordsBean homeBean) {
                callback.onSuccess(homeBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchWordsList", request);
    }

    @Override
    public void getBusinessByIds(ArrayList<String> ids, ArrayList<String> types, final DataCallback<BusinessBean> callback) {
        // ids and types are each joined into one comma-separated string and sent as root_ids and
        // root_types to the URL returned by getUserDeleteStudyRecordUrl.
        HttpRequest request = new HttpRequest(ApiUrls.getUserDeleteStudyRecordUrl(), HttpRequest.RequestMethod.POST);
        String rootIds = "";
        String rootTypes = "";
        // Only the last element gets no trailing comma. So ids [5, 9, 12] become "5,9,12", a
        // single id stays as it is, and an empty list leaves "". A null element is appended as
        // "null", and a null list fails at ids.size() before any request is built.
        for (int i = 0; i < ids.size(); i++) {
            if (i == ids.size() - 1) {
                rootIds += ids.get(i);
            } else {
                rootIds += ids.get(i) + ",";
            }
        }
        // types is joined the same way but independently of ids, so keeping the two lists the same
        // length and aligned by position is up to the caller.
        for (int i = 0; i < types.size(); i++) {
            if (i == types.size() - 1) {
                rootTypes += types.get(i);
            } else {
                rootTypes += (types.get(i) + ",");
            }
        }
        request.put("root_ids", rootIds);
        request.put("root_types", rootTypes);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodDeleteStudyRecord", request);
    }

    @Override
    public void getSearchRecommendWord(String word, final DataCallback<SearchRecommendWordBean> callback) {
        // This is the only GET in the class. The word is percent-encoded and appended to the query
        // string, and no body fields are put.
        HttpRequest request = new HttpRequest(ApiUrls.getSearchRecommendWordUrl() + "?word=" + Uri.encode(word), HttpRequest.RequestMethod.GET);
        request.setCallback(new BusinessResultCallback<SearchRecommendWordBean>() {
            @Override
            public void onSuccess(SearchRecommendWordBean searchRecommendWordBean) {
                callback.onSuccess(searchRecommendWordBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("laodSearchRecommendWord", request);
    }

    @Override
    public void getBusinessAll(final DataCallback<BusinessBean> callback) {
        // Sends the placeholder field empty=empty as the only body field; no caller value goes
        // into this request.
        HttpRequest request = new HttpRequest(ApiUrls.getDelAllWordsUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadDelHistorySearch", request);
    }

    //兴趣分类
    @Override
    public void getInterestClassDetail(String classId, String tagId, int sort, int page, boolean hasHeader, final DataCallback<InterestClassDetailBean> callback) {
        // classId is sent as parent_tag_id and tagId as tag_id. The ints sort and page become
        // text, so page 3 is sent as "3".
        HttpRequest request = new HttpRequest(ApiUrls.getInterestDetailUrl(), HttpRequest.RequestMethod.POST);
        request.put("parent_tag_id", classId);
        request.put("tag_id", tagId);
        request.put("sort", sort + "");
        // hasHeader is sent in the form "true" or "false".
        request.put("page", page + "");
        request.put("has_header", hasHeader + "");
        request.setCallback(new BusinessResultCallback<InterestClassDetailBean>() {
            @Override
            public void onSuccess(InterestClassDetailBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInterestClassDetail", request);
    }

    @Override
    public void getInterestClassDetailByKey(String classId, String tagId, final DataCallback<InterestClassDetailBean> callback) {
        // Posts only the two tag ids to a separate header URL. Unlike getInterestClassDetail it
        // sends no sort, page or has_header, though the callback type is the same
        // InterestClassDetailBean.
        HttpRequest request = new HttpRequest(ApiUrls.getInterestDetailHeaderUrl(), HttpRequest.RequestMethod.POST);
        request.put("parent_tag_id", classId);
        request.put("tag_id", tagId);
        request.setCallback(new BusinessResultCallback<InterestClassDetailBean>() {
            @Override
            public void onSuccess(InterestClassDetailBean businessBean) {
                callback.onSuccess(businessBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInterestClassifyHeader", request);
    }

    @Override
    public void getArticleResultByKey(String videoId, String albumId, final DataCallback<ResultBean> callback) {
        // Posts video_id and album_id to the URL returned by getDeleteAlbumVideoUrl. Appending ""
        // leaves a non-null id unchanged and turns a null id into "null".
        HttpRequest request = new HttpRequest(ApiUrls.getDeleteAlbumVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId + "");
        request.put("album_id", albumId + "");
        request.setCallback(new BusinessResultCallback<ResultBean>() {
            @Override
            public void onSuccess(ResultBean resultBean) {
                callback.onSuccess(resultBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitDeleteAlbumVideo", request);
    }

    @Override
    public void checkByKey(String albumId, final DataCallback<List<EmptyResult>> callback) {
        // Sends only album_id to the URL returned by getDeleteAlbumUrl, and success delivers a
        // List of EmptyResult.
        HttpRequest request = new HttpRequest(ApiUrls.getDeleteAlbumUrl(), HttpRequest.RequestMethod.POST);
        request.put("album_id", albumId + "");
        request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitDeleteAlbum", request);
    }


    //新建 修改 收藏夹
    @Override
    public void submitEmptyResult(String albumId, String name, String introduce, String imgUrl, final DataCallback<List<EmptyResult>> callback) {
        // album_id and name are always sent. A null value for either becomes the text "null"
        // because of the appended empty string.
        HttpRequest request = new HttpRequest(ApiUrls.getAlbumUpdateUrl(), HttpRequest.RequestMethod.POST);
        request.put("album_id", albumId + "");    //收藏夹ID
        request.put("name", name + "");    //收藏夹名称
        // introduce and cover are optional. Each is added only when StringUtils.isNotEmpty accepts
        // it, so a rejected value leaves the field out of the request entirely instead of sending
        // it empty.
        if (StringUtils.isNotEmpty(introduce)){
            request.put("introduce", introduce + "");
        }
        if (StringUtils.isNotEmpty(imgUrl)){
            request.put("cover", imgUrl + "");
        }

        request.setCallback(new BusinessResultCallback<List<EmptyResult>>() {
            @Override
            public void onSuccess(List<EmptyResult> emptyResults) {
                callback.onSuccess(emptyResults);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);

        RequestManager.getInstance().execute("loadSubmitAlbum", request);
    }


    @Override
    public void getCollectCollection(String type, int page, final DataCallback<CollectCollectionBean> callback) {
        // The int page becomes text, so 1 is sent as "1". type is appended to "", so a null type
        // is sent as "null".
        HttpRequest request = new HttpRequest(ApiUrls.getMyAlbumUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.put("type", type + "");
        request.setCallback(new BusinessResultCallback<CollectCollectionBean>() {
            @Override
            public void onSuccess(CollectCollectionBean classifyFiltrateBean) {
                callback.onSuccess(classifyFiltrateBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCollectAlbumVideoList", request);
    }

    //收藏的合集
    @Override
    public void getCollectionList(String reserved, int page, String type, final DataCallback<CollectionListBean> callback) {
        // Sends page and type to the user-collection URL. page is an int turned into text, and a
        // null type becomes "null".
        HttpRequest request = new HttpRequest(ApiUrls.getUserCollectionVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.put("type", type + "");
        request.setCallback(new BusinessResultCallback<CollectionListBean>() {
            @Override
            public void onSuccess(CollectionListBean classifyFiltrateBean) {
                callback.onSuccess(classifyFiltrateBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCollectionVideoList", request);
    }

    //添加收藏视频
    @Override
    public void addAlbum(String videoId, String albumId, final DataCallback<AddAlbumResultBean> callback) {
        // Posts video_id and album_id to the collect-video URL, each appended to "" so a null id
        // becomes "null". Success delivers an AddAlbumResultBean.
        HttpRequest request = new HttpRequest(ApiUrls.getCollectVideoUrl(), HttpRequest.RequestMethod.POST);
        request.put("video_id", videoId + "");
        request.put("album_id", albumId + "");
        request.setCallback(new BusinessResultCallback<AddAlbumResultBean>() {
            @Override
            public void onSuccess(AddAlbumResultBean merchandiseDetailBean) {
                callback.onSuccess(merchandiseDetailBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubmitAddAlbum", request);
    }

    //获取用户收藏的分类
    @Override
    public void getHomeList(String classId, String editType, String page, String excludeVideoIds, final DataCallback<HomeListBean> callback) {
        // class_id, type and page are put exactly as the caller passed them, with no conversion.
        HttpRequest request = new HttpRequest(ApiUrls.getModifySingleClassIdUrl(), HttpRequest.RequestMethod.POST);
        request.put("class_id", classId);
        request.put("type", editType);
        request.put("page", page);
        // exclude_video_ids is added only when TextUtils.isEmpty is false, so both null and ""
        // leave the field out instead of sending an empty list.
        if (!TextUtils.isEmpty(excludeVideoIds)) {
            request.put("exclude_video_ids", excludeVideoIds);
        }
        request.setCallback(new BusinessResultCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean homeListBean) {
                callback.onSuccess(homeListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadEditFavoriteTags", request);
    }

    //获取最新课程
    @Override
    public void getHomeListByKey(String page, String excludeVideoIds, final DataCallback<HomeListBean> callback) {
        // Uses the same optional exclude_video_ids rule as getHomeList, so page is the only field
        // always sent.
        HttpRequest request = new HttpRequest(ApiUrls.getHomeNewCourse(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        if (!TextUtils.isEmpty(excludeVideoIds)) {
            request.put("exclude_video_ids", excludeVideoIds);
        }
        request.setCallback(new BusinessResultCallback<HomeListBean>() {
            @Override
            public void onSuccess(HomeListBean homeListBean) {
                callback.onSuccess(homeListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadChangeNewest", request);
    }

    @Override
    public void searchTeacher(String keyword, int classId, String sort, final DataCallback<SearchTeacherBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchTeacherUrl(), HttpRequest.RequestMethod.POST);
        // classId is converted to text. No page field is sent.
        request.put("class_id", classId + "");
        // sort is already a String, so appending "" changes only a null sort, which becomes
        // "null". keyword is put as given.
        request.put("sort", sort + "");
        request.put("keyword", keyword);
        request.setCallback(new BusinessResultCallback<SearchTeacherBean>() {
            @Override
            public void onSuccess(SearchTeacherBean searchTeacherBean) {
                callback.onSuccess(searchTeacherBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchTeacher", request);
    }

    @Override
    public void getValueCourse(int page, final DataCallback<ValueCourseBean> callback) {
        // Sends only the page, as text, to the URL returned by getStudyRecordUrl. Success delivers
        // a ValueCourseBean.
        HttpRequest request = new HttpRequest(ApiUrls.getStudyRecordUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page + "");
        request.setCallback(new BusinessResultCallback<ValueCourseBean>() {
            @Override
            public void onSuccess(ValueCourseBean alreadyStudyBean) {
                callback.onSuccess(alreadyStudyBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);

        RequestManager.getInstance().execute("loadAlreadyValueCourseList", request);
    }

    // reserved is not sent with the request
    @Override
    public void getAlreadyStudy(String type, String reserved, int page, final DataCallback<AlreadyStudyBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAlreadyStudyUrl(), HttpRequest.RequestMethod.POST);
        // page becomes text, and a null type is sent as "null".
        request.put("page", page + "");
        request.put("type", type + "");
        request.setCallback(new BusinessResultCallback<AlreadyStudyBean>() {
            @Override
            public void onSuccess(AlreadyStudyBean alreadyStudyBean) {
                callback.onSuccess(alreadyStudyBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);

        RequestManager.getInstance().execute("loadAlreadyStudyVideoList", request);
    }

    @Override
    public void getClassRecommendVideo(String classId, DataCallback<ClassRecommendVideo> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getClassRecommendVideoUrl(), HttpRequest.RequestMethod.POST);
        // class_id is the only field and is put as given.
        request.put("class_id", classId);
        request.setCallback(new BusinessResultCallback<ClassRecommendVideo>() {
            @Override
            public void onSuccess(ClassRecommendVideo classRecommendVideo) {
                callback.onSuccess(classRecommendVideo);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadRecommendVideoList", request);
    }

    @Override
    public void getGuessYouLikeTags(DataCallback<GuessYouLikeRecommendedTagsBean> callback) {
        // The placeholder field empty=empty is the only body field. As in getClassRecommendVideo,
        // the non-final callback must stay unassigned for the anonymous class to capture it.
        HttpRequest request = new HttpRequest(ApiUrls.getRecommendClassUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<GuessYouLikeRecommendedTagsBean>() {
            @Override
            public void onSuccess(GuessYouLikeRecommendedTagsBean guessYouLikeRecommendedTagsBean) {
                callback.onSuccess(guessYouLikeRecommendedTagsBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadGuessYouLikeRecommendedTags", request);
    }

    @Override
    public void getSubscriptLiveList(String page, int payType, DataCallback<SubscriptLiveListBean> callback) {
        // page is passed through as text. The int payType is converted, so 1 is sent as "1".
        HttpRequest request = new HttpRequest(ApiUrls.getLiveStudyListUrl(), HttpRequest.RequestMethod.POST);
        request.put("page", page);
        request.put("pay_type", payType + "");
        request.setCallback(new BusinessResultCallback<SubscriptLiveListBean>() {
            @Override
            public void onSuccess(SubscriptLiveListBean subscriptLiveListBean) {
                callback.onSuccess(subscriptLiveListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSubscriptLiveList", request);
    }

    @Override
    public void getLiveMessageRemind(DataCallback<LiveMessageRemindBean> callback) {
        // Sends only the placeholder empty=empty. The callback is typed for LiveMessageRemindBean.
        HttpRequest request = new HttpRequest(ApiUrls.getLiveMessageRemindUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<LiveMessageRemindBean>() {
            @Override
            public void onSuccess(LiveMessageRemindBean map) {
                callback.onSuccess(map);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadLiveMessageRemind", request);
    }

    @Override
    public void getAlbumList(String classId, String sort, String page, final DataCallback<AlbumListBean> callback) {
        // class_id, sort and page are all Strings put without conversion, so any formatting of
        // them is up to the caller.
        HttpRequest request = new HttpRequest(ApiUrls.getAlbumIndexUrl(), HttpRequest.RequestMethod.POST);
        request.put("class_id", classId);
        request.put("sort", sort);
        request.put("page", page);
        request.setCallback(new BusinessResultCallback<AlbumListBean>() {
            @Override
            public void onSuccess(AlbumListBean albumListBean) {
                callback.onSuccess(albumListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAlbumList", request);
    }

    /**
     * searchAlbum, searchSeries and searchLiveCourse send the same four fields. classId is converted
     * to text and sent as class_id.
     */
    @Override
    public void searchAlbum(String page, String keyWords, int classId, String sort, final DataCallback<SearchAlbumBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSearchAlbumUrl(), HttpRequest.RequestMethod.POST);
        request.put("class_id", classId + "");
        request.put("sort", sort);
        request.put("page", page);
        // keyword goes into the POST body as given, unlike the GET in getSearchRecommendWord,
        // where the word is percent-encoded into the URL.
        request.put("keyword", keyWords);
        request.setCallback(new BusinessResultCallback<SearchAlbumBean>() {
            @Override
            public void onSuccess(SearchAlbumBean videoListBean) {
                callback.onSuccess(videoListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchAlbum", request);
    }


    //searchSeries keyWords 搜索完整课程列表
    @Override
    public void searchSeries(String page, String keyWords, int classId, String sort, final DataCallback<SearchSeriesBean> callback) {
        // Differs from searchAlbum only in its URL, its callback type SearchSeriesBean and its
        // tag.
        HttpRequest request = new HttpRequest(ApiUrls.getSearchSeriesUrl(), HttpRequest.RequestMethod.POST);
        request.put("class_id", classId + "");
        request.put("sort", sort);
        request.put("page", page);
        request.put("keyword", keyWords);
        request.setCallback(new BusinessResultCallback<SearchSeriesBean>() {
            @Override
            public void onSuccess(SearchSeriesBean videoListBean) {
                callback.onSuccess(videoListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchSeries", request);
    }

    //searchLiveCourse  搜索直播课列表
    @Override
    public void searchLiveCourse(String page, String keyWords, int classId, String sort, final DataCallback<SearchLiveCourseBean> callback) {
        // Differs from searchAlbum only in its URL, its callback type SearchLiveCourseBean and its
        // tag.
        HttpRequest request = new HttpRequest(ApiUrls.getLiveSearchUrl(), HttpRequest.RequestMethod.POST);
        request.put("class_id", classId + "");
        request.put("sort", sort);
        request.put("page", page);
        request.put("keyword", keyWords);
        request.setCallback(new BusinessResultCallback<SearchLiveCourseBean>() {
            @Override
            public void onSuccess(SearchLiveCourseBean videoListBean) {
                callback.onSuccess(videoListBean);
            }

            @Override
            public void onFailure(AppException ex) {
                callback.onError(ex.getCode(), ex.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadSearchLiveCourse", request);
    }


}
