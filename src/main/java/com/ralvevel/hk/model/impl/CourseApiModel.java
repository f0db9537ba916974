/*
 * Turns each CareerApi call into a POST HttpRequest to a URL taken from ApiUrls, filling form
 * fields from the call's arguments. Each method then attaches a BusinessResultCallback that
 * forwards either the parsed bean or the AppException's code and message to the caller's
 * DataCallback. Before the request is handed to the RequestManager singleton under a string tag,
 * the method registers this object as the global exception listener. The only shared state is the
 * ErrorHandler kept by the AppExceptionListener superclass. Every method returns void, so results
 * reach the caller only through its DataCallback.
 */
package com.ralvevel.hk.model.impl;

import android.text.TextUtils;

import com.ralvevel.hk.bean.AmwayWallListBean;
import com.ralvevel.hk.bean.BusinessBean;
import com.ralvevel.hk.bean.CareerDetailBean;
import com.ralvevel.hk.bean.CareerListBean;
import com.ralvevel.hk.bean.CareerPathHeadBean;
import com.ralvevel.hk.bean.ClassifyLeftTabBean;
import com.ralvevel.hk.bean.CourseSerialBean;
import com.ralvevel.hk.bean.HomeChooseClassBean;
import com.ralvevel.hk.bean.InterestClssifyAllTag;
import com.ralvevel.hk.bean.InterestSelectVideoBean;
import com.ralvevel.hk.bean.InterestTagBean;
import com.ralvevel.hk.bean.NewIntroduceBean;
import com.ralvevel.hk.bean.PgcBean;
import com.ralvevel.hk.bean.TrainCampDetailBean;
import com.ralvevel.hk.bean.TrainingCampClockBean;
import com.ralvevel.hk.bean.TrainingCampItemBean;
import com.ralvevel.hk.bean.VideoListBean;
import com.ralvevel.hk.bean.VideoUserPlanBean;
import com.ralvevel.hk.net.ApiUrls;
import com.ralvevel.hk.net.BusinessResultCallback;
import com.ralvevel.hk.net.okhttp.AppException;
import com.ralvevel.hk.net.okhttp.HttpRequest;
import com.ralvevel.hk.net.okhttp.RequestManager;

import java.util.Map;

import api.AppExceptionListener;
import api.CareerApi;
import api.DataCallback;
import api.ErrorHandler;

/**
 * 课程、课程作业 接口
 */
public class CourseApiModel extends AppExceptionListener implements CareerApi {

    /**
     * 获取全部分类
     * @param callback
     */
    @Override
    public void getClassifyTabs(final DataCallback<ClassifyLeftTabBean> callback) {
        // The only body field is the fixed "empty"/"empty" pair added next, so nothing from the
        // caller goes into this request.
        HttpRequest request = new HttpRequest(ApiUrls.getLeftListUrl(), HttpRequest.RequestMethod.POST);
        request.put("empty","empty");
        // The type argument fixes which bean type onSuccess receives, here ClassifyLeftTabBean.
        request.setCallback(new BusinessResultCallback<ClassifyLeftTabBean>() {
            @Override
            public void onSuccess(ClassifyLeftTabBean response) {
                // The bean is passed to the caller unchanged; this class adds no filtering,
                // caching or null check on it.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                // Failures are reduced to the exception's code and message, so the caller never
                // receives the AppException itself; every method here maps failures the same way.
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        // The callback and the global exception listener are both attached before execute, so the
        // request is fully configured when RequestManager gets it; every method keeps this order.
        request.setOnGlobalExceptionListener(this);
        // The first argument is the tag under which RequestManager executes the request; each
        // method passes its own string literal.
        RequestManager.getInstance().execute("loadClassifyLeftTab", request);
    }

    /**
     * 任务作业点赞
     * @param id
     * @param type
     * @param callback
     */
    @Override
    public void getBusinessList(String id,String type,final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getUpdateLikeUrl(), HttpRequest.RequestMethod.POST);
        // task_id and type are put without any empty check, unlike the optional fields in
        // getCareerList or getClassVideoList.
        request.put("task_id",id);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingTaskUpdateLike", request);
    }

    /**
     * 全部兴趣课列表
     */
    @Override
    public void getAllInterestTags(final DataCallback<InterestTagBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSelectTagUrl(), HttpRequest.RequestMethod.POST);
        // Same fixed placeholder pair as getClassifyTabs; this request carries no caller input.
        request.put("empty","empty");
        request.setCallback(new BusinessResultCallback<InterestTagBean>() {
            @Override
            public void onSuccess(InterestTagBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInterestSelectTag", request);
    }

    /**
     * 全部兴趣课easy分类
     * @param id
     * @param callback
     */
    @Override
    public void getInterestCategories(String id,final DataCallback<InterestClssifyAllTag> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getAllTagsUrl(), HttpRequest.RequestMethod.POST);
        // The id goes out under the key "id", while getInterestTag and getInterestInfo send theirs
        // as "class_id".
        request.put("id",id);
        request.setCallback(new BusinessResultCallback<InterestClssifyAllTag>() {
            @Override
            public void onSuccess(InterestClssifyAllTag bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadInterestGetAllTags", request);
    }

    /**
     * 兴趣课分类详情
     * @param id
     * @param callback
     */
    @Override
    public void getInterestTag(String id, final DataCallback<InterestTagBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoClassVideoHeadUrl(), HttpRequest.RequestMethod.POST);
        // class_id is put as given, with no empty check, so a null or "" id is passed straight to
        // put.
        request.put("class_id",id);
        request.setCallback(new BusinessResultCallback<InterestTagBean>() {
            @Override
            public void onSuccess(InterestTagBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadClassVideoHead", request);
    }

    /**
     * 兴趣课easy列表
     * @param id
     * @param callback
     */
    @Override
    public void getInterestInfo(String id, final DataCallback<InterestClssifyAllTag> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoTagListUrl(), HttpRequest.RequestMethod.POST);
        // Same "class_id" key as getInterestTag, but a different URL and a different response
        // bean.
        request.put("class_id",id);
        request.setCallback(new BusinessResultCallback<InterestClssifyAllTag>() {
            @Override
            public void onSuccess(InterestClssifyAllTag tag) {
                callback.onSuccess(tag);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // This is the same tag string that getInterestCategories passes, although the URL differs.
        RequestManager.getInstance().execute("loadInterestGetAllTags", request);
    }

    /**
     * 榜样的力量列表
     * @param page
     * @param callback
     */
    @Override
    public void getAmwayWall(int page, final DataCallback<AmwayWallListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getRecommendCommentsUrl(), HttpRequest.RequestMethod.POST);
        // The int is sent as decimal text, for example page 3 becomes "3"; there is no range
        // check, so 0 or a negative value is sent as well.
        request.put("page",page+"");
        request.setCallback(new BusinessResultCallback<AmwayWallListBean>() {
            @Override
            public void onSuccess(AmwayWallListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadAmwayWallList", request);
    }

    /**
     * 职业列表接口
     * @param tagId
     * @param page
     * @param callback
     */
    @Override
    public void getCareerList(String tagId, String page, final DataCallback<CareerListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCareerListUrl(), HttpRequest.RequestMethod.POST);
        // page is already a String, so appending "" only changes a null page, which becomes the
        // text "null".
        request.put("page",page+"");
        // tag_id is optional: a null or "" tagId leaves the field out entirely.
        if (!TextUtils.isEmpty(tagId)) {
            request.put("tag_id", tagId);
        }
        request.setCallback(new BusinessResultCallback<CareerListBean>() {
            @Override
            public void onSuccess(CareerListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCareerList", request);
    }

    /**
     * 课程系列接口
     * @param classId
     * @param callback
     */
    @Override
    public void getCourseSerial(String classId, final DataCallback<CourseSerialBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSeriesLessonUrl(), HttpRequest.RequestMethod.POST);
        // class_id is added only when classId is non-empty.
        if (!TextUtils.isEmpty(classId)) {
            request.put("class_id", classId);
        }
        // This fixed pair is always added, so the body has at least one field even when class_id
        // was left out.
        request.put("sdf", "sf");
        request.setCallback(new BusinessResultCallback<CourseSerialBean>() {
            @Override
            public void onSuccess(CourseSerialBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCourseSerial", request);
    }


    /**
     * 首页兴趣课 接口
     * @param callback
     */
    @Override
    public void getHomeChooseClasses(final DataCallback<HomeChooseClassBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getHomeInterestUrl(), HttpRequest.RequestMethod.POST);
        // Same fixed placeholder pair as getClassifyTabs.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<HomeChooseClassBean>() {
            @Override
            public void onSuccess(HomeChooseClassBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadHomeChooseInterest", request);
    }
    /**
     * 获取软件课列表 接口
     * @param page
     * @param id
     * @param callback
     */
    @Override
    public void getNewIntroduce(String page, String id, final DataCallback<NewIntroduceBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoSoftwareAltUrl(), HttpRequest.RequestMethod.POST);
        // Both page and tag_id are put without empty checks, unlike the optional fields in
        // getClassVideoList.
        request.put("page", page);
        request.put("tag_id", id);
        request.setCallback(new BusinessResultCallback<NewIntroduceBean>() {
            @Override
            public void onSuccess(NewIntroduceBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadVideoSoftWareList", request);
    }




    /**
     * 作品列表 接口
     * @param page
     * @param type
     * @param id  (训练营id)
     * @param date (任务日期)
     * @param callback
     */
    @Override
    public void getCampItems(int page, String type, String id,String date, final DataCallback<TrainingCampItemBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getWorksListUrl(), HttpRequest.RequestMethod.POST);
        // The page number goes out under "pages", not "page" as in the other list calls; page 1 is
        // sent as "pages"="1".
        request.put("pages",page + "");
        request.put("type",type);
        request.put("training_id", id);
        // training_id and date are always put, even when null or empty.
        request.put("date", date);
        request.setCallback(new BusinessResultCallback<TrainingCampItemBean>() {
            @Override
            public void onSuccess(TrainingCampItemBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampList", request);
    }

    /**
     * 获取课列表 接口
     * @param page
     * @param id
     * @param callback
     */
    @Override
    public void getClassVideoList(String id,String sort,String notEasy,String page, Map<String,String> interests,final DataCallback<VideoListBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoClassVideoListUrl(), HttpRequest.RequestMethod.POST);
        // Each optional filter below is left out when null or "".
        if(!TextUtils.isEmpty(id)){
            request.put("class_id", id);
        }
        if (!TextUtils.isEmpty(sort)) {
            request.put("sort", sort);
        }
        if (!TextUtils.isEmpty(notEasy)) {
            request.put("not_easy", notEasy);
        }
        if (!TextUtils.isEmpty(page)) {
            request.put("page",page);
        }
        // page_size is fixed at "30" whatever the inputs.
        request.put("page_size","30");

        // interests must not be null, because iterating a null map throws NullPointerException
        // before the request is sent. Each entry becomes one extra form field after the fixed
        // ones, so a map with one entry k to v adds field k=v. Pass an empty map for no extra
        // filters.
        for (Map.Entry<String, String> entry : interests.entrySet()) {
            request.put(entry.getKey(),entry.getValue());
        }

        request.setCallback(new BusinessResultCallback<VideoListBean>() {
            @Override
            public void onSuccess(VideoListBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadClassVideoList", request);
    }


    /**
     * pgc接口
     * @param tagId
     * @param order
     * @param page
     * @param callback
     */
    @Override
    public void getPgcList(int tagId, int order, int page, final DataCallback<PgcBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getPgcListUrl(), HttpRequest.RequestMethod.POST);
        // All three ints are sent as decimal text. For example, tagId 12, order 1 and page 2 become
        // "12", "1" and "2". order goes out under the key "sort".
        request.put("tag_id",tagId+"");
        request.put("sort",order+"");
        request.put("page",page+"");
        request.setCallback(new BusinessResultCallback<PgcBean>() {
            @Override
            public void onSuccess(PgcBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // The three fields are put before the callback and listener, following the same order as
        // the other methods.
        RequestManager.getInstance().execute("loadPgcData", request);
    }
    /**
     * 课程作业详情
     * @param id
     * @param date
     * @param callback
     */
    @Override
    public void getTrainCampDetail(String id, String date, final DataCallback<TrainCampDetailBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getMyTrainingDetailUrl(), HttpRequest.RequestMethod.POST);
        // training_id is always sent, while date is optional and left out when null or "".
        request.put("training_id", id);
        if (!TextUtils.isEmpty(date)) {
            request.put("date",date);
        }
        request.setCallback(new BusinessResultCallback<TrainCampDetailBean>() {
            @Override
            public void onSuccess(TrainCampDetailBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingCampDetail", request);
    }


    /**
     * 隐藏任务作业
     * @param id
     * @param type
     * @param callback
     */
    @Override
    public void getBusinessByCourse(String id,String type,final DataCallback<BusinessBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getDelTaskUrl(), HttpRequest.RequestMethod.POST);
        // The id goes out as "id" here, whereas getBusinessList sends its id as "task_id"; both
        // also send type.
        request.put("id",id);
        request.put("type",type);
        request.setCallback(new BusinessResultCallback<BusinessBean>() {
            @Override
            public void onSuccess(BusinessBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingTaskDelTask", request);
    }

    /**
     * 职业路径头部
     * @param callback
     */
    @Override
    public void getCareerPathHead(final DataCallback<CareerPathHeadBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCareerPathHeadUrl(), HttpRequest.RequestMethod.POST);
        // Same fixed placeholder pair as getClassifyTabs.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<CareerPathHeadBean>() {
            @Override
            public void onSuccess(CareerPathHeadBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCareerPathHeadList", request);
    }


    /**
     * 职业获取详情
     * @param id
     * @param source
     * @param callback
     */
    @Override
    public void getCareerDetail(String id, String source, final DataCallback<CareerDetailBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getCareerDetailUrl(), HttpRequest.RequestMethod.POST);
        // Appending "" turns a null id into the text "null" instead of leaving the field out.
        // source is added only when non-empty, and appending "" to it then changes nothing.
        request.put("career_id",id + "");
        if (!TextUtils.isEmpty(source)) {
            request.put("source",source + "");
        }
        request.setCallback(new BusinessResultCallback<CareerDetailBean>() {
            @Override
            public void onSuccess(CareerDetailBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadCareerDetail", request);
    }

    /**
     * 获取用户默认软件
     */
    @Override
    public void getUserPlan(final DataCallback<VideoUserPlanBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getVideoSoftwareHeaderInfoUrl(), HttpRequest.RequestMethod.POST);
        // Same fixed placeholder pair as getClassifyTabs; the request carries no caller input.
        request.put("empty", "empty");
        request.setCallback(new BusinessResultCallback<VideoUserPlanBean>() {
            @Override
            public void onSuccess(VideoUserPlanBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadVideoSoftWareClass", request);
    }

    /**
     * 兴趣课筛选视频列表
     */
    @Override
    public void getInterestVideos(String id,String order, String notEasy, String page,
                                  Map<String, String> interest, final DataCallback<InterestSelectVideoBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getSelectVideoUrl(), HttpRequest.RequestMethod.POST);
        // The id is sent as "parent_tag_id" here, not "class_id" as in getClassVideoList. order
        // goes out as "sort" and notEasy as "not_easy". Each is left out when null or "".
        if(!TextUtils.isEmpty(id)){
            request.put("parent_tag_id", id);
        }
        if (!TextUtils.isEmpty(order)) {
            request.put("sort", order);
        }
        if (!TextUtils.isEmpty(notEasy)) {
            request.put("not_easy", notEasy);
        }
        if (!TextUtils.isEmpty(page)) {
            request.put("page",page);
        }

        // As in getClassVideoList, interest must not be null, and each entry is added as its own
        // form field. Unlike getClassVideoList, no page_size field is sent here.
        for (Map.Entry<String, String> entry : interest.entrySet()) {
            request.put(entry.getKey(),entry.getValue());
        }

        request.setCallback(new BusinessResultCallback<InterestSelectVideoBean>() {
            @Override
            public void onSuccess(InterestSelectVideoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        // The result arrives as an InterestSelectVideoBean, not the VideoListBean used by
        // getClassVideoList.
        RequestManager.getInstance().execute("loadInterestSelectVideo", request);
    }

    /**
     * 训练营打卡任务列表
     */
    @Override
    public void getCampClock(String id, String date,final DataCallback<TrainingCampClockBean> callback) {
        HttpRequest request = new HttpRequest(ApiUrls.getTrainingTaskListUrl(), HttpRequest.RequestMethod.POST);
        // The date goes under "date_time", while getCampItems and getTrainCampDetail send theirs
        // under "date". Neither id nor date is checked for empty values.
        request.put("id",id);
        request.put("date_time",date);
        request.setCallback(new BusinessResultCallback<TrainingCampClockBean>() {
            @Override
            public void onSuccess(TrainingCampClockBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(AppException e) {
                callback.onError(e.getCode(), e.getMsg());
            }
        });
        request.setOnGlobalExceptionListener(this);
        RequestManager.getInstance().execute("loadTrainingTaskTrainingTaskList", request);
    }

    /**
     * The ErrorHandler is passed only to the AppExceptionListener superclass, and this object is
     * the listener that every request in this class registers with setOnGlobalExceptionListener.
     */
    public CourseApiModel(ErrorHandler errorHandler) {
        super(errorHandler);
    }
}
